// Stand-in for RoundCorners' RoundImageView (library not served here): an ImageView with rounded corners.
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Clips each draw to a rounded rectangle when a radius is set; with radius 0 it draws unclipped.
 */
public class RoundImageView extends AppCompatImageView {

    private final RoundHelper mHelper;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
