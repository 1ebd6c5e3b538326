// Stand-in for PickerView's IPickerViewData (library not served here): the text that a wheel shows for an item.
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
