/*
 * Sets up the Rong IM SDK through a lazily created singleton. init must run first with the
 * Application: it registers ChatConversationActivity for conversation screens and installs a user
 * info provider. connectIM then connects with a token. The provider and updateUserInfoCache both
 * feed names and portraits into RongUserInfoManager's cache. For the logged-in user the provider
 * answers at once from CacheDataManager. For anyone else it returns null immediately and starts a
 * request; on success it refreshes the cache and posts EVENT_IM_USER_INFO_CODE with the user id.
 */
package com.caltarex.jiqumao.im;

import android.app.Application;
import android.net.Uri;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.UserInfoApi;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.other.ResultCallback;
import com.caltarex.jiqumao.other.event.EventBusUtils;
import com.caltarex.jiqumao.other.event.EventCode;
import com.caltarex.jiqumao.other.event.EventMessage;
import com.caltarex.jiqumao.ui.message.ChatConversationActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 *    desc   : 融云 IM 管理：初始化、连接和用户信息缓存
 */
public final class IMManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile IMManager sInstance;

    private IMManager() {}

    public static IMManager getInstance() {
        // The unlocked check skips synchronisation once the instance exists. The second check
        // inside the lock stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (IMManager.class) {
                if (sInstance == null) {
                    sInstance = new IMManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化 IM：会话页面使用 ChatConversationActivity；当前登录用户的昵称和头像从本地缓存提供，其他用户的从服务器取
     */
    public void init(Application application) {
        // The app key comes from the rong_app_key string resource, so it must be defined there
        // before init runs.
        RongIM.init(application, application.getString(R.string.rong_app_key), true);
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ChatConversationActivity.class);
        RongUserInfoManager.getInstance().setUserInfoProvider(userId -> {
            UserInfoBean.UserBean user = CacheDataManager.getUserInfo();
            // String.valueOf puts the cached int id in the same form as the requested id. For
            // example, cached id 7 answers a request for "7" without any network call.
            if (user != null && String.valueOf(user.getId()).equals(userId)) {
                return toUserInfo(user);
            }
            // 其他用户向服务器要，到了再放进缓存（打开他的主页时由 updateUserInfoCache 放进）
            EasyHttp.post(null).api(new UserInfoApi().setUserId(userId)).request(new HttpCallback<HttpData<UserInfoBean>>(null) {
                @Override
                public void onSucceed(HttpData<UserInfoBean> result) {
                    // Only a successful result touches the cache; a failed request leaves the
                    // user's info unset.
                    if (result.isSucceed()) {
                        RongUserInfoManager.getInstance().refreshUserInfoCache(toUserInfo(result.getData().getUser()));
                        EventBusUtils.post(new EventMessage<>(EventCode.EVENT_IM_USER_INFO_CODE, userId));
                    }
                }
            });
            // Null is returned straight away, and the real answer arrives later through
            // refreshUserInfoCache in the callback above.
            return null;
        }, true);
    }

    /**
     * 连接 IM，结果在主线程回调
     *
     * @param token           融云 token
     * @param refreshSelfInfo 连接成功后是否把当前登录用户的昵称和头像放进 IM 的用户信息缓存
     * @param callback        成功时给出 IM 的用户 id，失败时给出错误码
     */
    public void connectIM(String token, boolean refreshSelfInfo, ResultCallback<String> callback) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                // The cached user is read only after the connection succeeds. If no user is
                // cached, nothing is refreshed, but the callback still fires.
                if (refreshSelfInfo) {
                    UserInfoBean.UserBean user = CacheDataManager.getUserInfo();
                    if (user != null) {
                        RongUserInfoManager.getInstance().refreshUserInfoCache(toUserInfo(user));
                    }
                }
                // callback may be null, in which case the outcome is simply dropped.
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (callback != null) {
                    // The error is reported as the enum's ordinal, so the number follows the SDK
                    // enum's declaration order, not a server error code.
                    callback.onFail(errorCode.ordinal());
                }
            }
        });
    }

    /**
     * 更新 IM 里一个用户的昵称和头像
     */
    public void updateUserInfoCache(String userId, String name, Uri portraitUri) {
        // Overwrites whatever is cached for userId; portraitUri may be null.
        RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo(userId, name, portraitUri));
    }

    /**
     * user must be non-null. A null headimg becomes a null portrait instead of being passed to
     * Uri.parse, which throws on null.
     */
    private static UserInfo toUserInfo(UserInfoBean.UserBean user) {
        Uri portrait = user.getHeadimg() == null ? null : Uri.parse(user.getHeadimg());
        return new UserInfo(String.valueOf(user.getId()), user.getNickname(), portrait);
    }
}
