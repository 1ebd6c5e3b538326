// Stand-in for RongIM's UserDataProvider (library not served here): where the kit asks the app for a user it has not cached.
package io.rong.imkit.userinfo;

import io.rong.imlib.model.UserInfo;

public interface UserDataProvider {

    interface UserInfoProvider {
        /** null when the app cannot tell at once (it may call refreshUserInfoCache later). */
        UserInfo getUserInfo(String userId);
    }
}
