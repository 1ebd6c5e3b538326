package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * Fetches the home top tabs; nothing is sent beyond the path.
 */
public class HomeTopTabApi implements IRequestApi {

    @Override
    public String getApi() {
        return "work/selHomeType";
    }

}
