/*
 * Sends a user id together with the push registration id to user/setUserRegistrationID. Both are
 * plain strings set through chained setters.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 设置推送 RegistrationId
 */
public class RegistrationIdApi implements IRequestApi {

    private String userId;

    private String registrationId;

    public RegistrationIdApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RegistrationIdApi setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
        return this;
    }

    @Override
    public String getApi() {
        return "user/setUserRegistrationID";
    }

}
