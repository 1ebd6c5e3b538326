// Stand-in for Qiniu short video's PLUploadProgressListener (SDK not served here): upload progress.
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadProgressListener {

    /** 上传进度：文件的 key，0 到 1 */
    void onUploadProgress(String key, double percent);
}
