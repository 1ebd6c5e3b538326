// Stand-in for RongIM's Message (library not served here): one message of a conversation in the in-process store.
package io.rong.imlib.model;

/**
 * All fields are final and set only by this constructor; RongIM's Message instead has setters and
 * is Parcelable.
 */
public class Message {

    public enum MessageDirection {
        SEND, RECEIVE
    }

    private final Conversation.ConversationType mConversationType;
    private final String mTargetId;
    private final MessageDirection mMessageDirection;
    private final long mSentTime;
    private final MessageContent mContent;

    public Message(Conversation.ConversationType conversationType, String targetId,
                   MessageDirection messageDirection, long sentTime, MessageContent content) {
        mConversationType = conversationType;
        mTargetId = targetId;
        mMessageDirection = messageDirection;
        mSentTime = sentTime;
        mContent = content;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public MessageDirection getMessageDirection() {
        return mMessageDirection;
    }

    public long getSentTime() {
        return mSentTime;
    }

    public MessageContent getContent() {
        return mContent;
    }
}
