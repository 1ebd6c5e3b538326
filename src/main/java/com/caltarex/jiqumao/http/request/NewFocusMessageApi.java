/*
 * Paged request for user/selNoticeFocusPage carrying page and limit, both of which stay 0 until
 * set.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class NewFocusMessageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/selNoticeFocusPage";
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

    public NewFocusMessageApi setPage(int page) {
        this.page = page;
        return this;
    }
    /**
     * Sets the page size to 10; if neither setLimit overload is called, limit stays 0.
     */
    public NewFocusMessageApi setLimit() {
        this.limit = 10;
        return this;
    }
    public NewFocusMessageApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }
}
