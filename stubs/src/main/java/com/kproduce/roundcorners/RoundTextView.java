// Stand-in for RoundCorners' RoundTextView (library not served here): a TextView with rounded corners and an optional stroke.
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The two-argument constructor calls super directly, unlike the other views here, so it keeps the
 * TextView's default style; the stroke setters rebuild the outline and redraw at once.
 */
public class RoundTextView extends AppCompatTextView {

    private final RoundHelper mHelper;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new RoundHelper(this, attrs, false);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper = new RoundHelper(this, attrs, false);
    }

    public void setStrokeColor(int color) {
        mHelper.setStrokeColor(color);
    }

    /** Stroke width in pixels; 0 draws no stroke. */
    public void setStrokeWidth(float width) {
        mHelper.setStrokeWidth(width);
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
