/*
 * Shows a progress dialog that the user cannot cancel, and downloads a video from a URL into an
 * MP4 file named with a timestamp. The message shows the percentage. Half a second after
 * construction, downloadVideo picks a target by Android version. On Android 11 (API 30) and later
 * it writes through a new MediaStore entry in Movies. Below that it writes to a DCIM/Camera file
 * path. Both branches share the same flow: completion dismisses and notifies the listener, and
 * failure dismisses and shows a toast. The URL and listener must be set before the delayed start
 * reads them.
 */
package com.caltarex.jiqumao.ui.dialog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.FileContentResolver;
import com.hjq.toast.ToastUtils;

import java.io.File;

import timber.log.Timber;

public class VideoDownloadDialog {

    public static final class Builder extends BaseDialog.Builder<VideoDownloadDialog.Builder> {

        private final TextView mMessageView;
        /**
         * Read only when the delayed download starts, so it must be set within 500 ms of
         * construction.
         */
        private String mDownloadUrl;
        private OnListener onListener;
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.progress_dialog_layout);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            // Not cancelable, so only the completion and failure paths below call dismiss.
            setCancelable(false);
            mMessageView = findViewById(R.id.tv_progress_message);
            // The delay lets the builder chain set the URL and listener first. A URL set after the
            // download starts is never used.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadVideo();
                }
            },500);

        }

        public Builder setDownloadUrl(String downloadUrl) {
            mDownloadUrl = downloadUrl;
            return this;
        }
        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            // Passing null hides the message view, and any text shows it again.
            mMessageView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setOnListener(OnListener listener) {
            onListener = listener;
            return this;
        }
        private void downloadVideo(){
            // The name has second precision in the pattern year_month_day_hour_minute_second, so
            // two downloads started in the same second get the same name.
            String fileName =  "jqm_download_"+ TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy_MM_dd_HH_mm_ss") + "_video.mp4";
            // VERSION_CODES.R is API 30, where a scoped MediaStore insert replaces writing to a
            // raw path.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME,fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE,"video/mp4");
                // RELATIVE_PATH places the file under the shared Movies folder instead of an app
                // path.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                ContentResolver contentResolver = getActivity().getContentResolver();
                // insert creates the media row and returns its Uri. FileContentResolver wraps it
                // so EasyHttp writes through the content resolver instead of a file path.
                Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                FileContentResolver fileContentResolver = new FileContentResolver(contentResolver,uri);
                EasyHttp.download(getDialog())
                        .file(fileContentResolver)
                        .url(mDownloadUrl)
                        .listener(new OnDownloadListener() {
                            @Override
                            public void onStart(File file) {

                            }

                            @Override
                            public void onProgress(File file, int progress) {
                                // The integer progress becomes the message text, for example 42
                                // shows "42%".
                                setMessage(progress+"%");
                            }

                            @Override
                            public void onComplete(File file) {
                                    // Dismisses first, then hands the now-closed dialog to the
                                    // listener if one is set.
                                    dismiss();
                                    if(onListener!=null){
                                        onListener.onDownloadComplete(getDialog());
                                    }
                            }

                            @Override
                            public void onError(File file, Exception e) {
                                // A failure closes the dialog and says so. The listener hears of
                                // a completed download only.
                                e.printStackTrace();
                                Timber.e(e.getMessage());
                                dismiss();
                                ToastUtils.show("保存失败");
                            }

                            @Override
                            public void onEnd(File file) {

                            }
                        }).start();
            }else {
                // 旧版本系统直接保存到 DCIM/Camera 目录
                String  filePath =  PathUtils.getExternalDcimPath()+File.separator+"Camera"+File.separator+fileName;
                // Same callbacks as the MediaStore branch, but the target is given as a plain file
                // path string.
                EasyHttp.download(getDialog())
                        .file(filePath)
                        .url(mDownloadUrl)
                        .listener(new OnDownloadListener() {
                            @Override
                            public void onStart(File file) {

                            }

                            @Override
                            public void onProgress(File file, int progress) {
                                setMessage(progress+"%");
                            }

                            @Override
                            public void onComplete(File file) {
                                // The success path matches the branch above: dismiss, then notify
                                // a listener if one is set.
                                dismiss();
                                if(onListener!=null){
                                    onListener.onDownloadComplete(getDialog());
                                }
                            }

                            @Override
                            public void onError(File file, Exception e) {
                                // The failure path matches the branch above: log, dismiss and
                                // toast, with no listener call.
                                e.printStackTrace();
                                Timber.e(e.getMessage());
                                dismiss();
                                ToastUtils.show("保存失败");
                            }

                            @Override
                            public void onEnd(File file) {

                            }
                        }).start();
            }

        }
    }

    /**
     * Called once a download finishes, with the dialog already dismissed.
     */
    public interface OnListener{
        void onDownloadComplete(BaseDialog dialog);
    }
}
