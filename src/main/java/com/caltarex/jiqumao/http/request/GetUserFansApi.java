/*
 * Request for user/selUserFans carrying a user id and a filter text, each set through a chained
 * setter returning this; content stays null until setContent runs.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class GetUserFansApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/selUserFans";
    }

    /**
     用户id
     */
    private String userId;

    /**
     筛选条件 用户名称或者邮箱
     */
    private String content;

    public GetUserFansApi setContent(String content) {
        this.content = content;
        return this;
    }

    public GetUserFansApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
