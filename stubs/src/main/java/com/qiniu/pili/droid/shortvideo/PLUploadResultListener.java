// Stand-in for Qiniu short video's PLUploadResultListener (SDK not served here): upload result.
package com.qiniu.pili.droid.shortvideo;

import org.json.JSONObject;

public interface PLUploadResultListener {

    /** 服务器返回的 JSON */
    void onUploadVideoSuccess(JSONObject response);

    void onUploadVideoFailed(int errorCode, String errorMsg);
}
