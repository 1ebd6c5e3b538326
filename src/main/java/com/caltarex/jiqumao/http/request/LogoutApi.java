package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * Parameterless request; only the logout path is sent.
 */
public class LogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "logout";
    }
}
