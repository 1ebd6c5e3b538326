// Stand-in for EasyHttp's OnDownloadListener (library not served here): the callbacks of one download, all on the main thread.
package com.hjq.http.listener;

import java.io.File;

public interface OnDownloadListener {

    default void onStart(File file) {}

    /** progress is a percentage, 0 to 100. */
    void onProgress(File file, int progress);

    void onComplete(File file);

    void onError(File file, Exception e);

    default void onEnd(File file) {}
}
