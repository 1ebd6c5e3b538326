/*
 * Request for user/updateBackImage carrying one background image string, assigned through a setter
 * that returns this for chaining.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class ModifyUserBackImageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/updateBackImage";
    }

    /**
     背景图
     */
    private String backImage;

    public ModifyUserBackImageApi setBackImage(String backImage) {
        this.backImage = backImage;
        return this;
    }
}
