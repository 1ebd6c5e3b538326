// Stand-in for PickerView's OnTimeSelectListener (library not served here): the date confirmed on a time picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
