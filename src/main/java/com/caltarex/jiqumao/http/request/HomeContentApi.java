/*
 * Paged request for work/selWorkPage carrying a search text, page, limit and works type; limit
 * starts at 10, page at 0, and both strings at null.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class HomeContentApi implements IRequestApi {

    @Override
    public String getApi() {
        return "work/selWorkPage";
    }

    /**
     筛选内容（工作室名称/用毛账号/创建者昵称）
     */
    private String content;


    /**
     分页页数
     */
    private int page;

    /**每页展示的数量*/
    private int limit = 10;

    /**
     作品类型（1-图片 2-文章 3-漫画）
     */
    private String worksType;

    public HomeContentApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HomeContentApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Returns this without touching limit, so either the default of 10 or an earlier setLimit(int)
     * value stays in place.
     */
    public HomeContentApi setLimit() {
        return this;
    }

    public HomeContentApi setWorksType(String worksType) {
        this.worksType = worksType;
        return this;
    }

    public HomeContentApi setContent(String content) {
        this.content = content;
        return this;
    }
}
