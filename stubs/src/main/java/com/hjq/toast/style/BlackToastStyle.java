// Stand-in for ToastUtils' BlackToastStyle (library not served here): white text on a rounded, translucent black background.
package com.hjq.toast.style;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.hjq.toast.config.IToastStyle;

/**
 * Each call builds a new TextView and background; the 24 by 16 dp padding and the 10 dp corner
 * radius are scaled by screen density.
 */
public class BlackToastStyle implements IToastStyle {

    @Override
    public TextView createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setTextColor(0xEEFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding((int) (24 * density), (int) (16 * density), (int) (24 * density), (int) (16 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000);
        background.setCornerRadius(10 * density);
        textView.setBackground(background);
        return textView;
    }
}
