/*
 * Request for getAppVersion carrying an apptype string that defaults to "0", replaceable through a
 * setter that returns this.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class GetAppVersionApi  implements IRequestApi {

    @Override
    public String getApi() {
        return "getAppVersion";
    }

    /**
     类型 0 ios 1 安卓
     */
    private String apptype = "0";

    public GetAppVersionApi setApptype(String apptype) {
        this.apptype = apptype;
        return this;
    }
}
