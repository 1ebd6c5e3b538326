// Stand-in for EasyHttp's DownloadRequest (library not served here): GETs a url into a file or a content Uri and reports the progress.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.FileContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest extends BaseRequest {

    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public DownloadRequest file(String path) {
        return file(new File(path));
    }

    /** A plain file, or a FileContentResolver to write through its content Uri. */
    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * There is no md5 option: an existing file is always downloaded again, whereas the library can
     * skip a download whose file already matches a given md5.
     */
    public void start() {
        if (isDestroyed()) {
            return;
        }
        File file = mFile;
        OnDownloadListener listener = mListener;
        runOnMain(() -> listener.onStart(file));
        Request request;
        try {
            // Headers added through EasyConfig are not put on this request, whereas the library
            // sends its global headers with every request.
            request = new Request.Builder().url(mUrl).get().build();
        } catch (IllegalArgumentException | NullPointerException e) {
            finish(file, listener, e);
            return;
        }
        EasyConfig.getInstance().getClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call reports onError at once because the configured retry count is
                // never read, whereas the library retries timed-out requests up to that count.
                finish(file, listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " for " + mUrl);
                    }
                    write(r.body(), file, listener);
                } catch (IOException e) {
                    finish(file, listener, e);
                    return;
                }
                finish(file, listener, null);
            }
        });
    }

    private void write(ResponseBody body, File file, OnDownloadListener listener) throws IOException {
        long total = body.contentLength();
        try (InputStream in = body.byteStream(); OutputStream out = open(file)) {
            byte[] buffer = new byte[8192];
            long written = 0;
            int shown = -1;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                written += count;
                if (total > 0) {
                    int progress = (int) (written * 100 / total);
                    if (progress != shown) {
                        shown = progress;
                        runOnMain(() -> listener.onProgress(file, progress));
                    }
                }
            }
        }
    }

    private static OutputStream open(File file) throws IOException {
        if (file instanceof FileContentResolver) {
            return ((FileContentResolver) file).openOutputStream();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        return new FileOutputStream(file);
    }

    /** onComplete (error == null) or onError, then onEnd. */
    private void finish(File file, OnDownloadListener listener, Exception error) {
        runOnMain(() -> {
            if (error == null) {
                listener.onComplete(file);
            } else {
                listener.onError(file, error);
            }
            listener.onEnd(file);
        });
    }
}
