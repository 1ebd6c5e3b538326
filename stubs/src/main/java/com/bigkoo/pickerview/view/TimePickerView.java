// Stand-in for PickerView's TimePickerView (library not served here): one wheel per shown date field, kept within
// the range given to the builder.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    /** The fields in the order of the builder's type flags and labels. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    /** Kept for the confirm action; the callers' custom layouts bring their own save button instead. */
    private final OnTimeSelectListener mSelectListener;
    private final OnTimeSelectChangeListener mChangeListener;
    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    private final Calendar mDate = Calendar.getInstance();
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(Context context, ViewGroup decorView, int bgColor, int textSizeSp,
                          CustomListener customListener, boolean[] type, String[] labels,
                          Calendar start, Calendar end, OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener) {
        super(context, decorView, bgColor, textSizeSp);
        // The select listener is only stored: nothing here calls onTimeSelect, whereas the library
        // calls it with the chosen date when its confirm button is pressed.
        mSelectListener = selectListener;
        mChangeListener = changeListener;
        mStart = start;
        mEnd = end;
        for (int k = 0; k < FIELDS.length; k++) {
            if (!type[k]) {
                continue;
            }
            int field = FIELDS[k];
            String label = labels[k] == null ? "" : labels[k];
            // Each shown field gets a platform NumberPicker here rather than the library's own
            // WheelView, so the library's wheel styling options have no effect.
            NumberPicker wheel = addWheel();
            wheel.setFormatter(value -> (field == Calendar.MONTH ? value + 1 : value) + label);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(field, newVal));
            mWheels[k] = wheel;
        }
        refresh();
        notifyCustomLayout(customListener);
    }

    public void setDate(Calendar date) {
        mDate.setTimeInMillis(date.getTimeInMillis());
        refresh();
    }

    private void onWheelChanged(int field, int value) {
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // 换年或换月时日期不超过该月的天数（如 3 月 31 日换到 2 月变成 2 月 28/29 日）
            int day = mDate.get(Calendar.DAY_OF_MONTH);
            mDate.set(Calendar.DAY_OF_MONTH, 1);
            mDate.set(field, value);
            mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mDate.set(field, value);
        }
        refresh();
        if (mChangeListener != null) {
            mChangeListener.onTimeSelectChanged(mDate.getTime());
        }
    }

    /** Keeps the date in range and gives each wheel the values allowed next to the fields above it. */
    private void refresh() {
        if (mDate.before(mStart)) {
            mDate.setTimeInMillis(mStart.getTimeInMillis());
        }
        if (mDate.after(mEnd)) {
            mDate.setTimeInMillis(mEnd.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int k = 0; k < FIELDS.length; k++) {
            int field = FIELDS[k];
            int value = mDate.get(field);
            if (mWheels[k] != null) {
                mWheels[k].setMinValue(0);
                mWheels[k].setMaxValue(atEnd ? mEnd.get(field) : mDate.getActualMaximum(field));
                mWheels[k].setMinValue(atStart ? mStart.get(field) : mDate.getActualMinimum(field));
                mWheels[k].setValue(value);
                mWheels[k].setWrapSelectorWheel(false);
            }
            atStart &= value == mStart.get(field);
            atEnd &= value == mEnd.get(field);
        }
    }
}
