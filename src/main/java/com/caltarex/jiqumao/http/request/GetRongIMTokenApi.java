/*
 * Parameterless request object whose only member returns the user/selRongToken path.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class GetRongIMTokenApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/selRongToken";
    }
}
