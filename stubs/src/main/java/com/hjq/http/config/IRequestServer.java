// Stand-in for EasyHttp's IRequestServer (library not served here): the host that every request goes to.
package com.hjq.http.config;

public interface IRequestServer {

    String getHost();
}
