/*
 * Has no fields and only names the user/selectUserAuth path, which reports the review status.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 查询用户审核状态
 */
public class QueryAuditUserStatusApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/selectUserAuth";
    }

}
