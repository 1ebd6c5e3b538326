// Stand-in for RongIM's BaseUiConversation (library not served here): a conversation-list row around its Conversation.
package io.rong.imkit.conversationlist.model;

import android.content.Context;

import io.rong.imlib.model.Conversation;

public abstract class BaseUiConversation {

    public Conversation mCore;

    public BaseUiConversation(Context context, Conversation conversation) {
        mCore = conversation;
    }
}
