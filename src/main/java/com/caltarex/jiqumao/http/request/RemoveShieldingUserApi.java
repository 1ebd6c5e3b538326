/*
 * Asks user/removeRongBlackList to lift the block on the user whose id is given to setUserId.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 移除屏蔽用户
 */

public class RemoveShieldingUserApi implements IRequestApi {
    private String userId;

    public RemoveShieldingUserApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }
    @Override
    public String getApi() {
        return "user/removeRongBlackList";
    }
}
