/*
 * Paged request for comment/queryForComPage carrying page, a limit that starts at 10, and the id
 * of the work whose comments are listed.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class GetCommentsListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "comment/queryForComPage";
    }

    /**
     第几页
     */
    private int page;

    /**
     数量
     */
    private int limit = 10;

    /**
     作品id
     */
    private String workId;

    public GetCommentsListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetCommentsListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Leaves limit unchanged, so it stays at 10 unless setLimit(int) ran earlier; it only returns
     * this.
     */
    public GetCommentsListApi setLimit() {
        return this;
    }

    public GetCommentsListApi setWorkId(String workId) {
        this.workId = workId;
        return this;
    }


}
