/*
 * Request for user/updateHeadImage carrying one head image string, assigned through a setter that
 * returns this for chaining.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class ModifyUserImageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/updateHeadImage";
    }

    /**
     头像
     */
    private String headImage;

    public ModifyUserImageApi setHeadImage(String headImage) {
        this.headImage = headImage;
        return this;
    }
}
