// Stand-in for EasyHttp's IRequestApi (library not served here): the path of a request, relative to the host.
package com.hjq.http.config;

public interface IRequestApi {

    String getApi();
}
