// Stand-in for PickerView's OptionsPickerView (library not served here): three linked wheels, each listing the
// children of the item chosen on the wheel before it.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    /** Kept for the confirm action; the callers' custom layouts bring their own save button instead. */
    private final OnOptionsSelectListener mSelectListener;
    private final OnOptionsSelectChangeListener mChangeListener;
    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private final NumberPicker mWheel3;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(Context context, ViewGroup decorView, int bgColor, int textSizeSp,
                             CustomListener customListener, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener) {
        super(context, decorView, bgColor, textSizeSp);
        // PickerView hands the choice to this listener when returnData() is called from a custom
        // layout, but no such method exists here, so the listener is never invoked.
        mSelectListener = selectListener;
        mChangeListener = changeListener;
        mWheel1 = addWheel();
        mWheel2 = addWheel();
        mWheel3 = addWheel();
        mWheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillWheel2(0);
            fillWheel3(0);
            notifyChanged();
        });
        mWheel2.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillWheel3(0);
            notifyChanged();
        });
        mWheel3.setOnValueChangedListener((picker, oldVal, newVal) -> notifyChanged());
        notifyCustomLayout(customListener);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        mWheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        mWheel3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setItems(mWheel1, mOptions1, option1);
        fillWheel2(option2);
        fillWheel3(option3);
    }

    private void fillWheel2(int selected) {
        setItems(mWheel2, child(mOptions2, mWheel1.getValue()), selected);
    }

    private void fillWheel3(int selected) {
        setItems(mWheel3, child(child(mOptions3, mWheel1.getValue()), mWheel2.getValue()), selected);
    }

    private static <E> E child(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private void notifyChanged() {
        if (mChangeListener != null) {
            mChangeListener.onOptionsSelectChanged(mWheel1.getValue(), mWheel2.getValue(), mWheel3.getValue());
        }
    }
}
