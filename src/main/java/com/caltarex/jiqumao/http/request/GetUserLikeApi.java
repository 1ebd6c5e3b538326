/*
 * Paged request for work/selLikeWorkPage carrying page, limit and user id; page and limit both
 * start at 0 and have no defaults.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class GetUserLikeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "work/selLikeWorkPage";
    }

    /**
     页数
     */
    private int page;
    /**
     每页展示条数
     */
    private int limit;

    /**
     用户id
     */
    private String userId;

    public GetUserLikeApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * Whatever value is passed is stored as it is, with no range check on the page size.
     */
    public GetUserLikeApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetUserLikeApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
