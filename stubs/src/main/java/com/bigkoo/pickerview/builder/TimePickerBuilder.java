// Stand-in for PickerView's TimePickerBuilder (library not served here): collects the settings the callers use and
// builds a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final Context mContext;
    private final OnTimeSelectListener mSelectListener;
    private OnTimeSelectChangeListener mChangeListener;
    private CustomListener mCustomListener;
    private ViewGroup mDecorView;
    private int mBgColor = Color.WHITE;
    private int mContentTextSize;
    private boolean[] mType = {true, true, true, false, false, false};
    private String[] mLabels = new String[6];
    private Calendar mStartDate;
    private Calendar mEndDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mSelectListener = listener;
    }

    /**
     * The wheels here are built in code, so the layout is not inflated; the listener still gets the
     * picker's view.
     */
    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        mCustomListener = listener;
        return this;
    }

    /** Which wheels show: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) {
        mType = type;
        return this;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        mChangeListener = listener;
        return this;
    }

    /** Text after each wheel's value, in the order of setType. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        mLabels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** Not drawn: the wheels keep the platform's divider. */
    public TimePickerBuilder setDividerColor(int dividerColor) {
        return this;
    }

    public TimePickerBuilder setBgColor(int bgColor) {
        mBgColor = bgColor;
        return this;
    }

    /** Text size in sp (applied on Android 10 and later). */
    public TimePickerBuilder setContentTextSize(int textSize) {
        mContentTextSize = textSize;
        return this;
    }

    /** Not applied: the wheels show their platform's number of rows. */
    public TimePickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    /** The first and last dates that can be picked; null leaves that end at 1900-01-01 or 2100-12-31. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
        return this;
    }

    /** Not applied: the wheels keep their platform's row height. */
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    /** The view the picker is shown in. */
    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        mDecorView = decorView;
        return this;
    }

    /** Shown inside a view here, with no area around it to tap, so there is nothing to cancel by. */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        return this;
    }

    public TimePickerView build() {
        Calendar start = mStartDate;
        if (start == null) {
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        Calendar end = mEndDate;
        if (end == null) {
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        return new TimePickerView(mContext, mDecorView, mBgColor, mContentTextSize, mCustomListener, mType, mLabels,
                start, end, mSelectListener, mChangeListener);
    }
}
