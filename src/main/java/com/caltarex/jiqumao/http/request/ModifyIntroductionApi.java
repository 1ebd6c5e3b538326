/*
 * Request for /user/updateSignlable carrying one signlable string, assigned through a setter that
 * returns this for chaining.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class ModifyIntroductionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/user/updateSignlable";
    }

    private String signlable;

    public ModifyIntroductionApi setSignlable(String signlable) {
        this.signlable = signlable;
        return this;
    }
}
