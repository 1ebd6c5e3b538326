/*
 * Has no fields and only names the work/selHotSearchWords path for hot search words.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 热点搜索
 */

public class SearchHotApi implements IRequestApi {
    @Override
    public String getApi() {
        return "work/selHotSearchWords";
    }

}
