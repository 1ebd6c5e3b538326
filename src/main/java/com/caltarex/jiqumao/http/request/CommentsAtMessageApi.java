/*
 * Paged request for user/selNoticeCommAtPage carrying page and limit, both of which start at 0
 * until set.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class CommentsAtMessageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/selNoticeCommAtPage";
    }

    /**
     分页页数
     默认为1
     */
    private int page;

    /**
     分页条数
     */
    private int limit;

    public CommentsAtMessageApi setPage(int page) {
        this.page = page;
        return this;
    }
    /**
     * Fixes the page size at 10; if neither this nor setLimit(int) is called, limit stays 0.
     */
    public CommentsAtMessageApi setLimit() {
        this.limit = 10;
        return this;
    }
    public CommentsAtMessageApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }
}
