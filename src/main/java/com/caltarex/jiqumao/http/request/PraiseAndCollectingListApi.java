/*
 * Requests one page of the like-and-collect notice list from user/selectLikeAndCollectNotice,
 * using the page and limit fields.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 点赞和收藏接口
 */

public class PraiseAndCollectingListApi implements IRequestApi {

    private int page;

    /**
     * This starts at 0 until a setLimit overload is called. The no-argument setLimit fixes it at
     * 10.
     */
    private int limit;

    public PraiseAndCollectingListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public PraiseAndCollectingListApi setLimit() {
        this.limit = 10;
        return this;
    }

    public PraiseAndCollectingListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public String getApi() {
        return "user/selectLikeAndCollectNotice";
    }

}
