/*
 * Draws a segmented recording bar: first a full background, then each finished segment from left
 * to right as a fraction of the view width, each ending in a separator strip, then the live
 * segment after them. Callers drive it with setProgress while recording, addProgressSegment when a
 * take ends, and deleteProgressSegment to drop the last take. Each of these changes mSegments or
 * mProgress and calls invalidate, so onDraw repaints from that state alone.
 */
package com.caltarex.jiqumao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.caltarex.jiqumao.R;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 分段录制进度条：已录好的每一段（占总时长的比例）依次画出，段与段之间留分隔，后面是正在录的一段
 */
public class RecordProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBackgroundColor;
    private final int mProgressColor;
    private final int mSeparatorColor;
    private final float mSeparatorWidth;

    /** 已完成的各段（0 ~ 1，占总时长的比例） */
    private final List<Float> mSegments = new ArrayList<>();
    /** 正在录制的一段（0 ~ 1） */
    private float mProgress;

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundColor = ContextCompat.getColor(context, R.color.record_progress_background);
        mProgressColor = ContextCompat.getColor(context, R.color.record_progress_color);
        mSeparatorColor = ContextCompat.getColor(context, R.color.record_progress_separator);
        mSeparatorWidth = getResources().getDimension(R.dimen.record_progress_separator_width);
    }

    /**
     * 正在录制的这一段的进度
     */
    public void setProgress(float progress) {
        // Negative values are clamped to 0; values above 1 are kept here and only clipped to the
        // view width when drawn.
        mProgress = Math.max(0, progress);
        invalidate();
    }

    /**
     * 一段录制完成
     */
    public void addProgressSegment(float progress) {
        // Storing the finished length and zeroing mProgress makes the live segment start after the
        // new one, so the same time is not drawn twice.
        mSegments.add(Math.max(0, progress));
        mProgress = 0;
        invalidate();
    }

    /**
     * 删除最后一段
     */
    public void deleteProgressSegment() {
        // On an empty list nothing is removed and only the live segment is reset.
        if (!mSegments.isEmpty()) {
            mSegments.remove(mSegments.size() - 1);
        }
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        mPaint.setColor(mBackgroundColor);
        canvas.drawRect(0, 0, width, height, mPaint);

        float x = 0;
        for (float segment : mSegments) {
            // Segment ends accumulate from x, and the clamp stops overflow; e.g. width 300 with
            // segments 0.5 and 0.7 ends at 150 and then 300 instead of 360.
            float end = Math.min(width, x + segment * width);
            mPaint.setColor(mProgressColor);
            canvas.drawRect(x, 0, end, height, mPaint);
            // 段尾的分隔
            mPaint.setColor(mSeparatorColor);
            // The separator covers the last mSeparatorWidth pixels of the segment but never starts
            // before x, so a segment narrower than the separator is painted wholly in the
            // separator colour.
            canvas.drawRect(Math.max(x, end - mSeparatorWidth), 0, end, height, mPaint);
            x = end;
        }
        if (mProgress > 0) {
            mPaint.setColor(mProgressColor);
            // The live segment starts where the last finished one ended and is clipped to the
            // width the same way.
            canvas.drawRect(x, 0, Math.min(width, x + mProgress * width), height, mPaint);
        }
    }
}
