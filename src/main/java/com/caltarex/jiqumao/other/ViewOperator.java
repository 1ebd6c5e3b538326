package com.caltarex.jiqumao.other;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * View animations for panels that slide in from and out to the bottom. Only the movement is
 * animated; the caller sets the view's visibility.
 */
public final class ViewOperator {

    private static final long DURATION = 300;

    private ViewOperator() {}

    /**
     * Slides the view up from one own height below into place.
     */
    public static void startAppearAnimY(View view) {
        startAnimY(view, 1f, 0f);
    }

    /**
     * Slides the view down by its own height.
     */
    public static void startDisappearAnimY(View view) {
        startAnimY(view, 0f, 1f);
    }

    private static void startAnimY(View view, float fromYDelta, float toYDelta) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
