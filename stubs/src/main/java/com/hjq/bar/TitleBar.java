// Stand-in for TitleBar (library not served here): a bar with a back view on the left, a centred title and a right view, built from the default style.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.bar.style.LightBarStyle;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static ITitleBarStyle sDefaultStyle;

    /** The style of every TitleBar built from now on. */
    public static void setDefaultStyle(ITitleBarStyle style) {
        sDefaultStyle = style;
    }

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ITitleBarStyle style = sDefaultStyle != null ? sDefaultStyle : new LightBarStyle();
        int vertical = style.createVerticalPadding(context);
        int horizontal = (int) (12 * getResources().getDisplayMetrics().density);

        mLeftView = style.createLeftView(context);
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(style.createBackIcon(context), null, null, null);
        mLeftView.setPadding(horizontal, vertical, horizontal, vertical);
        mTitleView = style.createTitleView(context);
        mTitleView.setPadding(horizontal, vertical, horizontal, vertical);
        mRightView = style.createRightView(context);
        mRightView.setPadding(horizontal, vertical, horizontal, vertical);

        addView(mLeftView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mRightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        addView(style.createLineView(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);

        // A background given in XML wins over the style's.
        if (getBackground() == null) {
            setBackground(style.createBackgroundDrawable(context));
        }
        // From XML: android:title is the title, android:text the right title, android:drawableEnd the right icon.
        CharSequence title = readText(context, attrs, android.R.attr.title);
        if (title != null) {
            setTitle(title);
        }
        CharSequence rightTitle = readText(context, attrs, android.R.attr.text);
        if (rightTitle != null) {
            mRightView.setText(rightTitle);
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.drawableEnd});
        Drawable rightIcon = array.getDrawable(0);
        array.recycle();
        if (rightIcon != null) {
            setRightIcon(rightIcon);
        }
    }

    private static CharSequence readText(Context context, AttributeSet attrs, int attr) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
        CharSequence text = array.getText(0);
        array.recycle();
        return text;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getText(id));
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }
}
