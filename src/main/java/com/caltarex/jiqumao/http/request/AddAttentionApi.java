/*
 * Request object for the user/doFocusOn endpoint carrying one target user id, set through a
 * chained setter that returns this.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class AddAttentionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/doFocusOn";
    }

    /**
     用户id
     */
    private String focusUserId;

    public AddAttentionApi setFocusUserId(String focusUserId) {
        this.focusUserId = focusUserId;
        return this;
    }
}
