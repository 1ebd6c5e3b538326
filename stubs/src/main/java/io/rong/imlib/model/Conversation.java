// Stand-in for RongIM's Conversation (library not served here): a conversation of the in-process store, with its
// latest message; title and portrait are filled in by the UI layer from its user cache.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }

    private final ConversationType mConversationType;
    private final String mTargetId;
    private String mConversationTitle;
    private String mPortraitUrl;
    private long mSentTime;
    private MessageContent mLatestMessage;

    public Conversation(ConversationType conversationType, String targetId) {
        mConversationType = conversationType;
        mTargetId = targetId;
    }

    public ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getConversationTitle() {
        return mConversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        mConversationTitle = conversationTitle;
    }

    public String getPortraitUrl() {
        return mPortraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        mPortraitUrl = portraitUrl;
    }

    public long getSentTime() {
        return mSentTime;
    }

    public MessageContent getLatestMessage() {
        return mLatestMessage;
    }

    /** The store calls this for every new message of the conversation. */
    public void setLatestMessage(Message message) {
        mLatestMessage = message.getContent();
        mSentTime = message.getSentTime();
    }
}
