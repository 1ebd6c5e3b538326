/*
 * Request for work/delMyWorkForId carrying the id of one work, set through a setter that returns
 * this for chaining.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class DeleteMineWorkApi implements IRequestApi {

    @Override
    public String getApi() {
        return "work/delMyWorkForId";
    }

    /**
     作品id
     */
    private String workId;

    public DeleteMineWorkApi setWorkId(String workId) {
        this.workId = workId;
        return this;
    }
}
