// Stand-in for Qiniu short video's PLVideoSaveListener (SDK not served here): result of concatSections().
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {

    void onSaveVideoSuccess(String filePath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    /** 0 到 1 */
    void onProgressUpdate(float percentage);
}
