// Stand-in for RoundCorners' CircleImageView (library not served here): an ImageView clipped to a circle.
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Clips every draw to a circle that is rebuilt on each size change, then draws any stroke on top.
 */
public class CircleImageView extends AppCompatImageView {

    private final RoundHelper mHelper;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper = new RoundHelper(this, attrs, true);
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
