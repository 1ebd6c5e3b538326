// Stand-in for RoundCorners' RoundLinearLayout (library not served here): a LinearLayout with rounded corners.
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * Clips itself and its children to a rounded rectangle when a radius is set; with radius 0 they
 * are drawn unclipped.
 */
public class RoundLinearLayout extends LinearLayout {

    private final RoundHelper mHelper;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper = new RoundHelper(this, attrs, false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHelper.updatePath();
    }

    @Override
    public void draw(Canvas canvas) {
        mHelper.beforeDraw(canvas);
        super.draw(canvas);
        mHelper.afterDraw(canvas);
    }
}
