// Stand-in for RoundCorners' shared clipping (library not served here): clips a view to a circle or a rounded
// rectangle and draws its stroke. Radius and stroke come from the optional attrs rRadius, rStrokeWidth and
// rStrokeColor when the app declares them, else from the setters; without them the view is not rounded.
package com.kproduce.roundcorners;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

final class RoundHelper {

    private final View mView;
    private final boolean mCircle;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mStrokeWidth;

    RoundHelper(View view, AttributeSet attrs, boolean circle) {
        mView = view;
        mCircle = circle;
        mStrokePaint.setStyle(Paint.Style.STROKE);
        Context context = view.getContext();
        TypedArray a = obtain(context, attrs, "rRadius");
        if (a != null) {
            mRadius = a.getDimension(0, 0);
            a.recycle();
        }
        a = obtain(context, attrs, "rStrokeWidth");
        if (a != null) {
            mStrokeWidth = a.getDimension(0, 0);
            a.recycle();
        }
        a = obtain(context, attrs, "rStrokeColor");
        if (a != null) {
            mStrokePaint.setColor(a.getColor(0, 0));
            a.recycle();
        }
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        view.setWillNotDraw(false);
    }

    private static TypedArray obtain(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return attrs == null || id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    void setStrokeColor(int color) {
        mStrokePaint.setColor(color);
        mView.invalidate();
    }

    void setStrokeWidth(float width) {
        mStrokeWidth = width;
        mStrokePaint.setStrokeWidth(width);
        updatePath();
        mView.invalidate();
    }

    /** Rebuilds the outline for the view's current size. */
    void updatePath() {
        float inset = mStrokeWidth / 2;
        mRect.set(inset, inset, mView.getWidth() - inset, mView.getHeight() - inset);
        mPath.reset();
        if (mCircle) {
            mPath.addCircle(mRect.centerX(), mRect.centerY(), Math.min(mRect.width(), mRect.height()) / 2, Path.Direction.CW);
        } else {
            float radius = Math.min(mRadius, Math.min(mRect.width(), mRect.height()) / 2);
            mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        }
    }

    void beforeDraw(Canvas canvas) {
        canvas.save();
        if (mCircle || mRadius > 0) {
            canvas.clipPath(mPath);
        }
    }

    void afterDraw(Canvas canvas) {
        canvas.restore();
        if (mStrokeWidth > 0) {
            canvas.drawPath(mPath, mStrokePaint);
        }
    }
}
