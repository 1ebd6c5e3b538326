/*
 * Request for work/setUserInterest carrying one work id, assigned through a setter that returns
 * this for chaining.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class NotInterestedApi implements IRequestApi {

    @Override
    public String getApi() {
        return "work/setUserInterest";
    }

    /**
     作品id    作品id
     */
    private String workId;

    public NotInterestedApi setWorkId(String workId) {
        this.workId = workId;
        return this;
    }
}
