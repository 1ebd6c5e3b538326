/*
 * Fetches a user's profile from user/selUserInfo for the user id passed to setUserId.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 获取用户信息接口
 */
public class UserInfoApi implements IRequestApi {

    private String userId;

    public UserInfoApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "user/selUserInfo";
    }

}
