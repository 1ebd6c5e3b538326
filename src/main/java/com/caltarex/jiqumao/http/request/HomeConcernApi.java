/*
 * Paged request for /work/selHomeWorkForLikeUser carrying page, which starts at 0, and limit,
 * which starts at 10.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class HomeConcernApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/work/selHomeWorkForLikeUser";
    }


    /**
     分页页数
     */
    private int page;

    /**每页展示的数量*/
    private int limit = 10;

    public HomeConcernApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HomeConcernApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Only returns this, keeping limit at 10 unless setLimit(int) set another value.
     */
    public HomeConcernApi setLimit() {
        return this;
    }

}
