// Stand-in for RongIM's MessageContent (library not served here): the stand-in only carries text messages.
package io.rong.imlib.model;

public class MessageContent {

    private final String mContent;

    public MessageContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
