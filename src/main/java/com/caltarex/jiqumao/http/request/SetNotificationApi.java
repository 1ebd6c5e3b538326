/*
 * Changes a notification setting through user/setUserNotice using two int fields, type and status.
 * Both stay 0 unless they are set.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 开启关闭通知
 */
public class SetNotificationApi implements IRequestApi {

    private int type;

    private int status;

    public SetNotificationApi setType(int type) {
        this.type = type;
        return this;
    }

    public SetNotificationApi setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String getApi() {
        return "user/setUserNotice";
    }

}
