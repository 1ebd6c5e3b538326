/*
 * Request for user/setBlackList carrying a target user id and an int type that selects the action;
 * type starts at 0 until it is set, and both setters return this for chaining.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class JoinAndRemoveBlacklistApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/setBlackList";
    }

    /**
     1-加入黑名单 2-取消加入黑名单
     */
    private int type;

    /**
     对方用户id
     */
    private String toUserId;

    public JoinAndRemoveBlacklistApi setType(int type) {
        this.type = type;
        return this;
    }

    public JoinAndRemoveBlacklistApi setToUserId(String toUserId) {
        this.toUserId = toUserId;
        return this;
    }
}
