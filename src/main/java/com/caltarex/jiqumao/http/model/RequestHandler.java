/*
 * Turns raw OkHttp responses into the type a callback asks for, and maps failures to exceptions
 * whose messages come from string resources or from the server. requestSucceed rejects bad status
 * codes first, hands back the Response itself or the body text untouched, and otherwise parses the
 * text with Gson, rejecting empty or business-failed results. requestFail maps network exceptions
 * to localized messages and keeps the original as the cause.
 */
package com.caltarex.jiqumao.http.model;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;

import com.caltarex.jiqumao.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *    desc   : 请求处理：把响应解析成回调需要的类型，把失败换成可以直接提示给用户的异常
 */
public final class RequestHandler implements IRequestHandler {

    private final Application mApplication;
    private final Gson mGson = new Gson();

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception {
        // Example: a 404 response throws with http_response_error formatted with 404, before the
        // body is read.
        if (!response.isSuccessful()) {
            // 返回的是错误的 HTTP 状态码
            throw new Exception(mApplication.getString(R.string.http_response_error, response.code()));
        }

        // Checked before the body is read, because body.string() consumes the body and the caller
        // would find it already read and closed.
        if (type == Response.class) {
            return response;
        }

        ResponseBody body = response.body();
        String text = body == null ? "" : body.string();
        if (type == String.class) {
            return text;
        }

        Object result;
        try {
            result = mGson.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new Exception(mApplication.getString(R.string.http_data_explain_error), e);
        }
        // Gson returns null for empty text, which is also what a missing body becomes, so both
        // cases end here.
        if (result == null) {
            // 空的响应体
            throw new Exception(mApplication.getString(R.string.http_data_explain_error));
        }

        // 服务器返回的业务失败：提示服务器给出的信息
        if (result instanceof HttpData && !((HttpData<?>) result).isSucceed()) {
            throw new Exception(((HttpData<?>) result).getMessage());
        }
        if (result instanceof HttpCommentsData && !((HttpCommentsData<?>) result).isSucceed()) {
            throw new Exception(((HttpCommentsData<?>) result).getMessage());
        }
        return result;
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e) {
        // All four types handled here are IOException subclasses, so the specific checks must come
        // before the IOException branch or they would all get the network message.
        if (e instanceof SocketTimeoutException) {
            return new Exception(mApplication.getString(R.string.http_server_out_time), e);
        }
        if (e instanceof UnknownHostException) {
            return new Exception(mApplication.getString(R.string.http_network_error), e);
        }
        if (e instanceof ConnectException) {
            return new Exception(mApplication.getString(R.string.http_server_error), e);
        }
        if (e instanceof IOException) {
            return new Exception(mApplication.getString(R.string.http_network_error), e);
        }
        return e;
    }
}
