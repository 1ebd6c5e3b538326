// Stand-in for RongIM's conversation config (library not served here): the one-line summary of a message.
package io.rong.imkit.config;

import android.content.Context;

import io.rong.imlib.model.MessageContent;

public class ConversationConfig {

    public CharSequence getMessageSummary(Context context, MessageContent content) {
        return content == null || content.getContent() == null ? "" : content.getContent();
    }
}
