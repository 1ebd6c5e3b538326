/*
 * Request for work/selCollectTypes carrying one user id, whose setter returns this so the call can
 * be chained fluently.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class GetAllCollectionCategoriesApi implements IRequestApi {

    @Override
    public String getApi() {
        return "work/selCollectTypes";
    }

    /**
     用户id
     */
    private String userId;

    public GetAllCollectionCategoriesApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
