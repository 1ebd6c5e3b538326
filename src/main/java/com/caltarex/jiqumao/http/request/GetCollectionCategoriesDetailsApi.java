/*
 * Paged request for work/selCollectForTypePage carrying page, limit and a collection type id;
 * limit starts at 10 and page at 0.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class GetCollectionCategoriesDetailsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "work/selCollectForTypePage";
    }

    /**
     第几页
     */
    private int page;

    /**
     每页显示数量
     */
    private int limit = 10;

    /**
     类型id
     */
    private String type;

    public GetCollectionCategoriesDetailsApi setPage(int page) {
        this.page = page;
        return this;
    }

    public  GetCollectionCategoriesDetailsApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Resets limit to 10, which also undoes any earlier setLimit(int) call, for example turning a
     * limit of 20 back into 10.
     */
    public GetCollectionCategoriesDetailsApi setLimit() {
        this.limit = 10;
        return this;
    }

    public GetCollectionCategoriesDetailsApi setType(String type) {
        this.type = type;
        return this;
    }
}
