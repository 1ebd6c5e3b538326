/*
 * Paged request for work/selWorkForUserPage carrying page, user id and a limit; limit starts at 10
 * while page starts at 0.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class GetUserWorks implements IRequestApi {

    @Override
    public String getApi() {
        return "work/selWorkForUserPage";
    }

    /**
     页数
     默认为1
     */
    private int page;
    /**
     每页展示条数
     默认为10
     */
    private int limit = 10;

    /**
     用户id
     */
    private String userId;

    public GetUserWorks setPage(int page) {
        this.page = page;
        return this;
    }

    public GetUserWorks setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Only returns this, leaving limit at its current value, which is 10 unless setLimit(int)
     * changed it.
     */
    public  GetUserWorks setLimit() {
        return this;
    }

    public GetUserWorks setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
