/*
 * Parameterless request object whose only member returns the getImageToken path.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class GetUploadTokenApi implements IRequestApi {

    @Override
    public String getApi() {
        return "getImageToken";
    }
}
