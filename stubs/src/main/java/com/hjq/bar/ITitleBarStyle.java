// Stand-in for TitleBar's ITitleBarStyle (library not served here): builds the parts a TitleBar is made of.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public interface ITitleBarStyle {

    Drawable createBackgroundDrawable(Context context);

    /** The icon of the left (back) view; may be null. */
    Drawable createBackIcon(Context context);

    TextView createLeftView(Context context);

    TextView createTitleView(Context context);

    TextView createRightView(Context context);

    /** The line along the bottom of the bar. */
    View createLineView(Context context);

    /** Padding above and below the views, in px. */
    int createVerticalPadding(Context context);
}
