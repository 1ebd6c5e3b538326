// Stand-in for ToastUtils (library not served here): shows a text as an android.widget.Toast in the configured style, from any thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;
import com.hjq.toast.config.IToastStyle;

public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Application sApplication;
    private static IToastStyle sStyle;
    private static IToastInterceptor sInterceptor;
    /** The toast on screen, replaced by the next one. Main thread only. */
    private static Toast sToast;

    private ToastUtils() {}

    public static void init(Application application, IToastStyle style) {
        sApplication = application;
        sStyle = style;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void show(int id) {
        show(sApplication.getText(id));
    }

    /** An empty or null text shows nothing. */
    public static void show(CharSequence text) {
        if (text == null || text.length() == 0 || (sInterceptor != null && sInterceptor.intercept(text))) {
            return;
        }
        Runnable showing = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            TextView view = sStyle.createView(sApplication);
            view.setText(text);
            Toast toast = new Toast(sApplication);
            toast.setView(view);
            toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
            sToast = toast;
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showing.run();
        } else {
            HANDLER.post(showing);
        }
    }
}
