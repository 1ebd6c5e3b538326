// Stand-in for ToastUtils' IToastStyle (library not served here): builds the view a toast shows its text in.
package com.hjq.toast.config;

import android.content.Context;
import android.widget.TextView;

public interface IToastStyle {

    TextView createView(Context context);
}
