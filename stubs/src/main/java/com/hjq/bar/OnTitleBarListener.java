// Stand-in for TitleBar's OnTitleBarListener (library not served here): clicks on the bar's left, title and right views.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    default void onLeftClick(View v) {}

    default void onTitleClick(View v) {}

    default void onRightClick(View v) {}
}
