// Stand-in for PickerView's OnTimeSelectChangeListener (library not served here): each wheel change of a time picker.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
