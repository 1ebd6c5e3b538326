package com.caltarex.jiqumao.http.response;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * Picker entry for a district (area) of a city; its label is its name.
 */
public class DistrictBean implements IPickerViewData {
    private String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return getName();
    }
}
