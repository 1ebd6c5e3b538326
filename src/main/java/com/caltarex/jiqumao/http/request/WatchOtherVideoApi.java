/*
 * Requests a page of further videos for a work from work/selNextVideo using page, limit and
 * workId.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 观看其他视频
 */
public class WatchOtherVideoApi implements IRequestApi {

    private int page;

    /**
     * This defaults to 10, so setLimit() only restores the default after setLimit(int) has changed
     * it. page starts at 0.
     */
    private int limit = 10;

    private String workId;

    public WatchOtherVideoApi setPage(int page) {
        this.page = page;
        return this;
    }

    public WatchOtherVideoApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public WatchOtherVideoApi setLimit() {
        this.limit = 10;
        return this;
    }

    public WatchOtherVideoApi setWorkId(String workId) {
        this.workId = workId;
        return this;
    }

    @Override
    public String getApi() {
        return "work/selNextVideo";
    }

}
