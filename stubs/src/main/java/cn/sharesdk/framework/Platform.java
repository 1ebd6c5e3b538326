// Stand-in for ShareSDK's Platform (library not served here): authorises with an account from system properties
// (sharesdk.<NAME>.userId / .userName / .userIcon, or sharesdk.<NAME>.cancel=true to cancel) and shares by logging.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_VIDEO = 6;

    /** The action numbers handed to PlatformActionListener. */
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final String TAG = "ShareSDK";

    private final String mName;
    private final String mDefaultUserId;
    private final String mDefaultUserName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    protected Platform(String name, String defaultUserId, String defaultUserName) {
        mName = name;
        mDefaultUserId = defaultUserId;
        mDefaultUserName = defaultUserName;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public boolean isAuthValid() {
        return mDb.getUserId() != null;
    }

    /**
     * removeCookie is ignored here and only the stored account is cleared, whereas ShareSDK also
     * clears the platform's login cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        mDb.set(null, null, null);
    }

    public void authorize() {
        runOnMain(() -> {
            if (login()) {
                complete(ACTION_AUTHORIZING, userMap());
            }
        });
    }

    /**
     * null asks for the authorised user (authorising first when needed); another id is known only if it is that user.
     */
    public void showUser(String userId) {
        runOnMain(() -> {
            if (!isAuthValid() && !login()) {
                return;
            }
            if (userId != null && !userId.equals(mDb.getUserId())) {
                if (mListener != null) {
                    mListener.onError(this, ACTION_USER_INFOR, new IllegalArgumentException("unknown user " + userId));
                }
                return;
            }
            complete(ACTION_USER_INFOR, userMap());
        });
    }

    public void share(ShareParams params) {
        Log.i(TAG, "share to " + mName + ": " + params);
        // Every share reports onComplete with an empty map without reaching any platform, so a
        // share here never ends in onError or onCancel.
        runOnMain(() -> complete(ACTION_SHARE, new HashMap<>()));
    }

    /** Reads the stand-in account; false (after onCancel) when the setting says the user cancels. */
    private boolean login() {
        String prefix = "sharesdk." + mName + ".";
        if ("true".equals(System.getProperty(prefix + "cancel"))) {
            if (mListener != null) {
                mListener.onCancel(this, ACTION_AUTHORIZING);
            }
            return false;
        }
        mDb.set(System.getProperty(prefix + "userId", mDefaultUserId),
                System.getProperty(prefix + "userName", mDefaultUserName),
                System.getProperty(prefix + "userIcon", ""));
        return true;
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private HashMap<String, Object> userMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("openid", mDb.getUserId());
        map.put("nickname", mDb.getUserName());
        map.put("headimgurl", mDb.getUserIcon());
        return map;
    }

    private void complete(int action, HashMap<String, Object> res) {
        if (mListener != null) {
            mListener.onComplete(this, action, res);
        }
    }

    public static class ShareParams {

        private String mText;
        private String mTitle;
        private int mShareType;
        private String mImagePath;
        private String mImageUrl;
        private String mUrl;

        public void setText(String text) {
            mText = text;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        @Override
        public String toString() {
            return "type=" + mShareType + ", title=" + mTitle + ", text=" + mText + ", url=" + mUrl
                    + ", imageUrl=" + mImageUrl + ", imagePath=" + mImagePath;
        }
    }
}
