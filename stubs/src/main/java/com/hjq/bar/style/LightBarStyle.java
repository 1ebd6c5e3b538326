// Stand-in for TitleBar's LightBarStyle (library not served here): dark text on a white bar with a light grey bottom line.
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.bar.ITitleBarStyle;

public class LightBarStyle implements ITitleBarStyle {

    @Override
    public Drawable createBackgroundDrawable(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    /** No icon of its own (a stand-in has no resources); apps give theirs. */
    @Override
    public Drawable createBackIcon(Context context) {
        // The library's light style supplies a dark back arrow here, so with this stub the left
        // view shows no arrow unless the app's style gives one.
        return null;
    }

    @Override
    public TextView createLeftView(Context context) {
        return createTextView(context, 15);
    }

    @Override
    public TextView createTitleView(Context context) {
        TextView textView = createTextView(context, 18);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public TextView createRightView(Context context) {
        return createTextView(context, 15);
    }

    @Override
    public View createLineView(Context context) {
        View view = new View(context);
        view.setBackgroundColor(0xFFECECEC);
        return view;
    }

    @Override
    public int createVerticalPadding(Context context) {
        return (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    private static TextView createTextView(Context context, int sp) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xFF222222);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
