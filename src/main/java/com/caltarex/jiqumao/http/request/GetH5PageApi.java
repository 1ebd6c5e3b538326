/*
 * Parameterless request object whose only member returns the selectH5PageByType path.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class GetH5PageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "selectH5PageByType";
    }

}
