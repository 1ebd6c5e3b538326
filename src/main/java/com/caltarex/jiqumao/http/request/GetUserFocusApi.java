/*
 * Request for user/selMyFocus carrying a user id and a filter text, each set through a chained
 * setter returning this; content stays null until setContent runs.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class GetUserFocusApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/selMyFocus";
    }

    /**
     用户id
     */
    private String userId;

    /**
     筛选条件 用户名称或者邮箱
     */
    private String content;

    public GetUserFocusApi setContent(String content) {
        this.content = content;
        return this;
    }

    public GetUserFocusApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
