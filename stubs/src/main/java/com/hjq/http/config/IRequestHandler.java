// Stand-in for EasyHttp's IRequestHandler (library not served here): turns a response into the listener's result, or a failure into the exception it gets.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    /**
     * Called off the main thread with the server's response; the returned object goes to onSucceed.
     * type is the generic type the listener asks for.
     */
    Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception;

    /**
     * Called off the main thread when sending or handling failed; the returned exception goes to onFail.
     */
    Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e);
}
