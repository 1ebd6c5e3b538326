// Stand-in for Qiniu short video's PLShortVideoUploader (SDK not served here): posts the file with its key and upload token (multipart fields file, key, token) to the app's backend, AppConfig.getHostUrl() + "upload", with OkHttp. Listeners are called on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caltarex.jiqumao.other.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Builds a multipart form from the file, key and token, and posts it asynchronously with one
 * shared OkHttpClient; every outcome is handed to the main thread through mMainHandler. A missing
 * file or a network error reports -1, and a non-2xx reply reports its HTTP status with the body or
 * the status message. Listeners are read when each posted task runs. Progress is posted once for
 * each whole-percent change, so a 16 KiB file read in 8 KiB chunks reports 0.5 and then 1.0.
 */
public class PLShortVideoUploader {

    /** 文件不存在或网络出错时的错误码；服务器拒绝时用 HTTP 状态码 */
    private static final int ERROR_CODE_IO = -1;
    private static final String UPLOAD_PATH = "upload";
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final long CHUNK_SIZE = 8 * 1024;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final PLUploadSetting mSetting;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PLUploadProgressListener mProgressListener;
    private PLUploadResultListener mResultListener;

    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
        mSetting = setting;
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        mProgressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        mResultListener = listener;
    }

    /** 异步上传；结果和进度在主线程回调给上传时设置着的监听 */
    public void startUpload(String filePath, String key, String token) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            postFailed(ERROR_CODE_IO, "file not found: " + filePath);
            return;
        }
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), new ProgressFileBody(file, key))
                .addFormDataPart("key", key == null ? "" : key)
                .addFormDataPart("token", token == null ? "" : token)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.getHostUrl() + UPLOAD_PATH)
                .post(body)
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailed(ERROR_CODE_IO, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody == null ? "" : responseBody.string();
                    if (!response.isSuccessful()) {
                        postFailed(response.code(), text.isEmpty() ? response.message() : text);
                        return;
                    }
                    JSONObject json = new JSONObject(text);
                    mMainHandler.post(() -> {
                        if (mResultListener != null) {
                            mResultListener.onUploadVideoSuccess(json);
                        }
                    });
                } catch (JSONException e) {
                    postFailed(response.code(), "response is not JSON: " + e.getMessage());
                }
            }
        });
    }

    private void postFailed(int code, String message) {
        mMainHandler.post(() -> {
            if (mResultListener != null) {
                mResultListener.onUploadVideoFailed(code, message);
            }
        });
    }

    private void postProgress(String key, double percent) {
        mMainHandler.post(() -> {
            if (mProgressListener != null) {
                mProgressListener.onUploadProgress(key, percent);
            }
        });
    }

    /** 文件内容，写出时按整百分比报告进度 */
    private class ProgressFileBody extends RequestBody {

        private final File mFile;
        private final String mKey;

        ProgressFileBody(File file, String key) {
            mFile = file;
            mKey = key;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long written = 0;
            int lastPercent = -1;
            try (Source source = Okio.source(mFile)) {
                Buffer buffer = new Buffer();
                long read;
                while ((read = source.read(buffer, CHUNK_SIZE)) != -1) {
                    sink.write(buffer, read);
                    written += read;
                    int percent = total > 0 ? (int) (written * 100 / total) : 100;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(mKey, percent / 100.0);
                    }
                }
            }
        }
    }
}
