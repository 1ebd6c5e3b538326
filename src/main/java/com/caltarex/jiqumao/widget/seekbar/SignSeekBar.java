/*
 * A custom 0 to 100 slider: onDraw paints a track, the filled part up to the progress point and a
 * round thumb there, and touch events turn the finger's x position into progress. mDragging links
 * the two input paths, since it blocks setProgress from outside while a drag runs and enlarges the
 * thumb. Listeners get onProgressChanged on every change, getProgressOnActionUp when a drag ends,
 * and getProgressOnFinally after either a drag end or an outside setProgress, each with the
 * rounded value and the exact float.
 */
package com.caltarex.jiqumao.widget.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.caltarex.jiqumao.R;

/**
 *    desc   : 视频进度条（0 ~ 100），拖动时回调进度，松手时回调最终进度
 */
public class SignSeekBar extends View {

    /**
     * Upper bound of progress; both clamps and the x mapping in onDraw and updateFromTouch divide
     * by it.
     */
    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTrackColor;
    private final int mProgressColor;
    private final int mThumbColor;
    private final float mTrackSize;
    private final float mThumbRadius;

    private float mProgress;
    private boolean mDragging;
    private OnProgressChangedListener mListener;

    public SignSeekBar(Context context) {
        this(context, null);
    }

    public SignSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackColor = ContextCompat.getColor(context, R.color.sign_seek_bar_track);
        mProgressColor = ContextCompat.getColor(context, R.color.sign_seek_bar_progress);
        mThumbColor = ContextCompat.getColor(context, R.color.sign_seek_bar_thumb);
        mTrackSize = getResources().getDimension(R.dimen.sign_seek_bar_track_size);
        mThumbRadius = getResources().getDimension(R.dimen.sign_seek_bar_thumb_radius);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    /**
     * 设置进度（0 ~ 100）；拖动中不接受外部进度
     */
    public void setProgress(float progress) {
        // Ignored while dragging, so outside updates cannot move the thumb away from the finger.
        if (mDragging) {
            return;
        }
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
        if (mListener != null) {
            // Outside changes report fromUser false and fire the change and finally callbacks back
            // to back.
            mListener.onProgressChanged(this, getProgress(), mProgress, false);
            mListener.getProgressOnFinally(this, getProgress(), mProgress, false);
        }
    }

    /**
     * Rounded for the int callback argument, e.g. 42.5 becomes 43.
     */
    private int getProgress() {
        return Math.round(mProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the full thumb diameter plus vertical padding; width takes the spec size
        // unless the parent leaves it unspecified.
        int height = (int) (mThumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * The track is inset by the thumb radius at both ends so the thumb stays inside the view at 0
     * and at 100.
     */
    private float getTrackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float getTrackRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getTrackLeft();
        float right = getTrackRight();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // E.g. a track from 20 to 220 at progress 25 puts the thumb at 70.
        float x = left + (right - left) * mProgress / MAX;

        mPaint.setStrokeWidth(mTrackSize);
        mPaint.setColor(mTrackColor);
        canvas.drawLine(left, cy, right, cy, mPaint);
        mPaint.setColor(mProgressColor);
        canvas.drawLine(left, cy, x, cy, mPaint);

        mPaint.setColor(mThumbColor);
        // Full radius while dragging and two thirds of it otherwise, which is why the view
        // repaints when a drag ends.
        canvas.drawCircle(x, cy, mDragging ? mThumbRadius : mThumbRadius * 2 / 3, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                // Stops parent views from taking over the gesture once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL also applies its x, so a cancelled drag still commits the last position.
                updateFromTouch(event.getX());
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                // Repaints with the smaller thumb now that dragging has stopped.
                invalidate();
                if (mListener != null) {
                    // After a drag the listener has already had onProgressChanged from
                    // updateFromTouch, then gets the action-up and finally callbacks with fromUser
                    // true.
                    mListener.getProgressOnActionUp(this, getProgress(), mProgress);
                    mListener.getProgressOnFinally(this, getProgress(), mProgress, true);
                }
                return true;
            default:
                // Other actions, such as extra pointers, fall back to the default handling.
                return super.onTouchEvent(event);
        }
    }

    private void updateFromTouch(float x) {
        float left = getTrackLeft();
        float right = getTrackRight();
        // When padding and thumb leave no track width, touches change nothing, which avoids
        // dividing by zero or a negative width.
        if (right <= left) {
            return;
        }
        // E.g. a track from 20 to 220 touched at 120 gives 50; touches past either end clamp to 0
        // or 100.
        mProgress = Math.max(0, Math.min(MAX, (x - left) / (right - left) * MAX));
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, getProgress(), mProgress, true);
        }
    }

    public interface OnProgressChangedListener {

        /**
         * 进度改变（拖动中或外部设置）
         */
        void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);

        /**
         * 拖动松手
         */
        void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat);

        /**
         * 一次改变结束（松手或外部设置后）
         */
        void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
