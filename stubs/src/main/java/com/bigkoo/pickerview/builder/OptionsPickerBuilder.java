// Stand-in for PickerView's OptionsPickerBuilder (library not served here): collects the settings the callers use
// and builds an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context mContext;
    private final OnOptionsSelectListener mSelectListener;
    private OnOptionsSelectChangeListener mChangeListener;
    private CustomListener mCustomListener;
    private ViewGroup mDecorView;
    private int mBgColor = Color.WHITE;
    private int mContentTextSize;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mSelectListener = listener;
    }

    /**
     * The wheels here are built in code, so the layout is not inflated; the listener still gets the
     * picker's view.
     */
    public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        mCustomListener = listener;
        return this;
    }

    /** Not drawn: the wheels keep the platform's divider. */
    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        return this;
    }

    public OptionsPickerBuilder setBgColor(int bgColor) {
        mBgColor = bgColor;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        mChangeListener = listener;
        return this;
    }

    /** Text size in sp (applied on Android 10 and later). */
    public OptionsPickerBuilder setContentTextSize(int textSize) {
        mContentTextSize = textSize;
        return this;
    }

    /** Not applied: the wheels show their platform's number of rows. */
    public OptionsPickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    /** Not applied: the wheels keep their platform's row height. */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    /** The view the picker is shown in. */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        mDecorView = decorView;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mContext, mDecorView, mBgColor, mContentTextSize, mCustomListener,
                mSelectListener, mChangeListener);
    }
}
