/*
 * Supplies the request library's server host by reading AppConfig.getHostUrl on every call, so the
 * value is not held here.
 */
package com.caltarex.jiqumao.http.model;

import com.caltarex.jiqumao.other.AppConfig;
import com.hjq.http.config.IRequestServer;

/**
 *    desc   : 请求服务器配置
 */
public class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return AppConfig.getHostUrl();
    }
}
