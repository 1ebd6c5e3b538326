/*
 * Request object for user/doFocusOff carrying the id of the user to stop following, set via a
 * chained setter returning this.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class CancelAttentionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/doFocusOff";
    }

    /**
     用户id
     */
    private String focusUserId;

    public CancelAttentionApi setFocusUserId(String focusUserId) {
        this.focusUserId = focusUserId;
        return this;
    }
}
