// Stand-in for RongIM's SingleConversation (library not served here): a one-to-one conversation row; its title and
// portrait come from the kit's user cache.
package io.rong.imkit.conversationlist.model;

import android.content.Context;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class SingleConversation extends BaseUiConversation {

    public SingleConversation(Context context, Conversation conversation) {
        super(context, conversation);
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        if (userInfo != null) {
            mCore.setConversationTitle(userInfo.getName());
            mCore.setPortraitUrl(userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
        }
    }
}
