// Stand-in for RongIM's RongUserInfoManager (library not served here): the kit's in-process cache of user names and
// portraits, asking the app's provider for users it does not have.
package io.rong.imkit.userinfo;

import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager {

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> mCache = new HashMap<>();
    private UserDataProvider.UserInfoProvider mProvider;
    private boolean mCacheProvided;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        mProvider = provider;
        mCacheProvided = isCacheUserInfo;
    }

    /** The cached user, else the provider's answer; null if neither knows userId. */
    public UserInfo getUserInfo(String userId) {
        UserDataProvider.UserInfoProvider provider;
        synchronized (this) {
            UserInfo cached = mCache.get(userId);
            if (cached != null || userId == null) {
                return cached;
            }
            provider = mProvider;
        }
        UserInfo userInfo = provider == null ? null : provider.getUserInfo(userId);
        if (userInfo != null && mCacheProvided) {
            refreshUserInfoCache(userInfo);
        }
        return userInfo;
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            mCache.put(userInfo.getUserId(), userInfo);
        }
    }
}
