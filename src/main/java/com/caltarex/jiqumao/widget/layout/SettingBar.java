/*
 * A row built in code from two TextViews in a FrameLayout: a single-line title pinned to the start
 * and a one-line, end-ellipsized value pinned to the end, both vertically centered. The
 * constructor creates both views first and only then reads the bar_leftText, bar_rightText and
 * bar_rightIcon XML attributes into them, so views built without attributes start blank.
 * Afterwards the public methods only set or read the right text or hand out the right view itself.
 */
package com.caltarex.jiqumao.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.caltarex.jiqumao.R;

/**
 *    desc   : 设置条：左边标题，右边文本（和可选图标），XML 属性 bar_leftText / bar_rightText / bar_rightIcon
 */
public class SettingBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One dimension gives the start and end margins and, divided by 3, the gap between the
        // right text and its icon.
        int padding = getResources().getDimensionPixelSize(R.dimen.setting_bar_padding);

        mLeftView = new TextView(context);
        mLeftView.setTextColor(ContextCompat.getColor(context, R.color.setting_bar_left_text));
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftView.setSingleLine(true);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        leftParams.setMarginStart(padding);
        addView(mLeftView, leftParams);

        mRightView = new TextView(context);
        mRightView.setTextColor(ContextCompat.getColor(context, R.color.setting_bar_right_text));
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightView.setMaxLines(1);
        mRightView.setEllipsize(TextUtils.TruncateAt.END);
        mRightView.setCompoundDrawablePadding(padding / 3);
        // 右边文本不压住左边标题
        mRightView.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        rightParams.setMarginEnd(padding);
        addView(mRightView, rightParams);

        // A minimum height so the row keeps its size even when both texts are empty.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.setting_bar_min_height));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        // A missing attribute gives null, which TextView shows as empty text.
        mLeftView.setText(array.getString(R.styleable.SettingBar_bar_leftText));
        mRightView.setText(array.getString(R.styleable.SettingBar_bar_rightText));
        Drawable rightIcon = array.getDrawable(R.styleable.SettingBar_bar_rightIcon);
        // The icon sits on the end side of the right text, after the value in reading order.
        if (rightIcon != null) {
            mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
        }
        // Recycled after the last read; the TypedArray must not be used afterwards.
        array.recycle();
    }

    public SettingBar setRightText(@StringRes int id) {
        // Resolves the string resource and delegates to the CharSequence overload.
        return setRightText(getResources().getString(id));
    }

    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }

    /**
     * Exposes the view itself so callers can change style, icon or clicks beyond what the setters
     * cover.
     */
    public TextView getRightView() {
        return mRightView;
    }
}
