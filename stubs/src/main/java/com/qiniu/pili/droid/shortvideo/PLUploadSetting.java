// Stand-in for Qiniu short video's PLUploadSetting (SDK not served here): keeps the upload options (the stand-in uploads to the app's own host, whose URL names its scheme, so the https choice is only kept).
package com.qiniu.pili.droid.shortvideo;

public class PLUploadSetting {

    private boolean mHttpsEnabled;

    public PLUploadSetting setHttpsEnabled(boolean enabled) {
        mHttpsEnabled = enabled;
        return this;
    }
}
