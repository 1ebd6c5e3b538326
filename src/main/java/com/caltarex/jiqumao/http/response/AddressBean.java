/*
 * Picker data for a province, labelled by its name, with its cities as nested entries.
 */
package com.caltarex.jiqumao.http.response;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * res/raw/province 中的一个省：名称和它的城市，每个城市带它的区县名称。
 */
public class AddressBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * 一个城市和它的区县
     */
    public static class CityBean {

        /**
         * CityBean does not implement IPickerViewData, so unlike the province it offers no picker
         * label of its own.
         */
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
