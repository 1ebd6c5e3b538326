/*
 * Request object for work/delCollect carrying one work id, assigned through a setter that returns
 * this for chaining.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class CancelCollectionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "work/delCollect";
    }

    /**
     作品id
     */
    private String workId;

    public CancelCollectionApi setWorkId(String workId) {
        this.workId = workId;
        return this;
    }
}
