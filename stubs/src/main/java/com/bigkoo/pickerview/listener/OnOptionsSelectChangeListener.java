// Stand-in for PickerView's OnOptionsSelectChangeListener (library not served here): each wheel change of an options picker.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int options2, int options3);
}
