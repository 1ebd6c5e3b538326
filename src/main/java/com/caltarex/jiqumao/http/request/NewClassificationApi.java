/*
 * Request for work/saveCollectType carrying a category title and a flag string fixed at "0".
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class NewClassificationApi implements IRequestApi {

    @Override
    public String getApi() {
        return "work/saveCollectType";
    }

    /**
     类型标题
     */
    private String title;

    /**
     默认为0
     本期默认采集不能删
     */
    private String flag = "0";

    public NewClassificationApi setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Changes nothing and returns this; flag has no other setter, so it always stays "0".
     */
    public NewClassificationApi setFlag() {
        return this;
    }
}
