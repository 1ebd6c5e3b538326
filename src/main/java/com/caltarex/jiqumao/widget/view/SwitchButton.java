/*
 * Draws a rounded track and a round thumb in resource colours, with a checked flag that picks the
 * track colour and the thumb's side. A click flips the flag through setChecked(checked, true),
 * which redraws and notifies the listener. The Checkable setChecked and toggle take the same path
 * with callback false, so only clicks notify. Setting an unchanged value returns early, so neither
 * a redraw nor a callback follows.
 */
package com.caltarex.jiqumao.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;

import com.caltarex.jiqumao.R;

/**
 *    desc   : 开关按钮：点击切换选中状态并回调监听
 */
public class SwitchButton extends View implements Checkable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mCheckedColor;
    private final int mUncheckedColor;
    private final int mThumbColor;

    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCheckedColor = ContextCompat.getColor(context, R.color.switch_button_checked);
        mUncheckedColor = ContextCompat.getColor(context, R.color.switch_button_unchecked);
        mThumbColor = ContextCompat.getColor(context, R.color.switch_button_thumb);
        setClickable(true);
        // 用户点击开关本身：切换并回调
        setOnClickListener(v -> setChecked(!mChecked, true));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getResources().getDimensionPixelSize(R.dimen.switch_button_width);
        int height = getResources().getDimensionPixelSize(R.dimen.switch_button_height);
        // resolveSize asks for the dimen size plus padding but yields to the parent's spec, so an
        // exact size given in the layout wins.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Half the content height, so both ends of the rounded track are semicircles.
        float radius = height / 2;

        // 轨道
        mPaint.setColor(mChecked ? mCheckedColor : mUncheckedColor);
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // 圆形滑块：选中在右，未选中在左
        float inset = height / 10;
        // Example: a content height of 30 gives radius 15, inset 3 and a thumb radius of 12,
        // centred 15 in from the active end.
        float thumbRadius = radius - inset;
        float cx = mChecked ? right - radius : left + radius;
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }

    /**
     * 设置选中状态，不回调监听
     */
    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * 设置选中状态
     *
     * @param callback 状态改变时是否回调监听
     */
    public void setChecked(boolean checked, boolean callback) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (callback && mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // Goes through the one-argument setChecked, so toggling from code never calls the
        // listener.
        setChecked(!mChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public interface OnCheckedChangeListener {

        /**
         * 选中状态改变
         */
        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
