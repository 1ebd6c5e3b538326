/*
 * Blocks the user whose id is set by sending it to user/setRongBlackList. This is the counterpart
 * of RemoveShieldingUserApi.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 屏蔽用户
 */

public class ShieldingUserApi implements IRequestApi {

    private String userId;

    public ShieldingUserApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "user/setRongBlackList";
    }

}
