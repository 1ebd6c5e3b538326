// Stand-in for EasyHttp's PostRequest (library not served here): posts the Api object's fields as a form to host + api and hands the response to the configured handler.
package com.hjq.http.request;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts one form body built by reflection from the Api object's non-static, non-null instance
 * fields, superclasses included, to the host plus the Api path, with the configured non-null
 * headers. Failed calls are retried up to the configured count. Every listener callback goes
 * through runOnMain. The handler's result type is read from the listener's generic argument.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class PostRequest extends BaseRequest {

    private IRequestApi mApi;
    private long mDelay;

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public PostRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    /** Waits this many milliseconds before sending. */
    public PostRequest delay(long delay) {
        mDelay = delay;
        return this;
    }

    public void request(OnHttpListener listener) {
        if (mDelay > 0) {
            MAIN_HANDLER.postDelayed(() -> send(listener), mDelay);
        } else {
            send(listener);
        }
    }

    private void send(OnHttpListener listener) {
        // This is checked at send time, after any delay has passed; when it is true, no listener
        // method is called at all.
        if (isDestroyed()) {
            return;
        }
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        Type type = resultType(listener);
        Request request;
        try {
            request = createRequest(config);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            Exception failure = handler.requestFail(getLifecycleOwner(), mApi, e);
            runOnMain(() -> {
                listener.onFail(failure);
                listener.onEnd(null);
            });
            return;
        }
        Call call = config.getClient().newCall(request);
        runOnMain(() -> listener.onStart(call));
        call.enqueue(new Callback() {

            private int mRetried;

            @Override
            public void onFailure(Call failedCall, IOException e) {
                // mRetried lives on this one Callback, which is re-enqueued on each clone, so it
                // counts across all retries; a retry count of 2 allows at most three attempts.
                if (mRetried < config.getRetryCount() && !failedCall.isCanceled()) {
                    mRetried++;
                    failedCall.clone().enqueue(this);
                    return;
                }
                fail(failedCall, e);
            }

            @Override
            public void onResponse(Call answeredCall, Response response) {
                Object result;
                try (Response r = response) {
                    result = handler.requestSucceed(getLifecycleOwner(), mApi, r, type);
                } catch (Exception e) {
                    fail(answeredCall, e);
                    return;
                }
                runOnMain(() -> {
                    listener.onSucceed(result);
                    listener.onEnd(answeredCall);
                });
            }

            private void fail(Call failedCall, Exception e) {
                Exception failure = handler.requestFail(getLifecycleOwner(), mApi, e);
                runOnMain(() -> {
                    listener.onFail(failure);
                    listener.onEnd(failedCall);
                });
            }
        });
    }

    /** The Api's own instance fields (not null) as form fields, the headers as they are now. */
    private Request createRequest(EasyConfig config) throws IllegalAccessException {
        String url = config.getServer().getHost() + mApi.getApi();
        FormBody.Builder body = new FormBody.Builder();
        for (Class<?> c = mApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(mApi);
                if (value != null) {
                    body.add(field.getName(), String.valueOf(value));
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (config.isLogEnabled()) {
            Log.d("EasyHttp", "POST " + url);
        }
        return builder.build();
    }

    /**
     * The T of the listener's OnHttpListener&lt;T&gt; (e.g. HttpData&lt;UserInfoBean&gt; for an anonymous
     * HttpCallback&lt;HttpData&lt;UserInfoBean&gt;&gt;), or Object when the listener is raw.
     */
    private static Type resultType(OnHttpListener listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && OnHttpListener.class.isAssignableFrom((Class<?>) ((ParameterizedType) superType).getRawType())) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(argument instanceof TypeVariable)) {
                    return argument;
                }
            }
            for (Type interfaceType : c.getGenericInterfaces()) {
                if (interfaceType instanceof ParameterizedType
                        && ((ParameterizedType) interfaceType).getRawType() == OnHttpListener.class) {
                    Type argument = ((ParameterizedType) interfaceType).getActualTypeArguments()[0];
                    if (!(argument instanceof TypeVariable)) {
                        return argument;
                    }
                }
            }
        }
        return Object.class;
    }
}
