/*
 * Request for user/updateNickName carrying one nickname string, assigned through a setter that
 * returns this for chaining.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class ModifyNameApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/updateNickName";
    }

    /**
     昵称
     */
    private String nickName;

    public ModifyNameApi setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

}
