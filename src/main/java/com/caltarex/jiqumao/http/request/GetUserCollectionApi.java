/*
 * Paged request for work/selDefaultTypes carrying page, limit and user id through chained setters
 * that each return this.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class GetUserCollectionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "work/selDefaultTypes";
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

    public GetUserCollectionApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * Neither field has a default here: page and limit both start at 0, so callers must set them
     * before sending.
     */
    public GetUserCollectionApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetUserCollectionApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
