/*
 * Request object for work/saveCollect carrying a single work id, set through a setter that returns
 * this for chaining.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class AddCollectionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "work/saveCollect";
    }

    /**
     作品id
     */
    private String workId;

    public AddCollectionApi setWorkId(String workId) {
        this.workId = workId;
        return this;
    }
}
