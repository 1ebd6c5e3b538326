/*
 * Holds a name and a list of DistrictBean entries, and gives the name as the text a picker view
 * shows for this option.
 */
package com.caltarex.jiqumao.http.response;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class CityBean implements IPickerViewData {
    private String name;
    /**
     * Stays null until setCityBeans is called, because the constructor sets only the name.
     */
    private List<DistrictBean> cityBeans;

    public CityBean(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCityBeans(List<DistrictBean> cityBeans) {
        this.cityBeans = cityBeans;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getCityBeans() {
        return cityBeans;
    }

    /**
     * The picker reads this text for each option, so a later setName changes what is displayed.
     */
    @Override
    public String getPickerViewText() {
        return getName();
    }
}
