/*
 * An AppBarLayout behavior that keeps the default layout and scrolling unchanged. Its only
 * addition is an error-level Timber log on every layoutChild pass.
 */
package com.caltarex.jiqumao.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import timber.log.Timber;

public class AppBarHeadBehavior extends AppBarLayout.Behavior {

    private Context mContext;

    public AppBarHeadBehavior() {
    }

    /**
     * CoordinatorLayout calls this constructor when the behavior is named in layout XML.
     */
    public AppBarHeadBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        super.layoutChild(parent, abl, layoutDirection);
        // Logged on every layout pass at error level, so it appears even where lower log levels
        // are filtered.
        Timber.e("layoutChild");
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        return super.onLayoutChild(parent, abl, layoutDirection);
    }


}
