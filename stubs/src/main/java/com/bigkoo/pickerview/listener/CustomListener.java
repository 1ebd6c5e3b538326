// Stand-in for PickerView's CustomListener (library not served here): hands a picker's own view to the caller that set a custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
