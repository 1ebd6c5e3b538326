/*
 * Request for /user/updateRegion carrying province, city and area strings, each set through its
 * own setter returning this for chaining.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class ModifyAddressApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/user/updateRegion";
    }

    /**
     * These fields are public, so callers can also assign them directly without going through the
     * setters.
     */
    public String province;

    public String city;

    public String area;

    public ModifyAddressApi setProvince(String province) {
        this.province = province;
        return this;
    }

    public ModifyAddressApi setCity(String city) {
        this.city = city;
        return this;
    }

    public ModifyAddressApi setArea(String area) {
        this.area = area;
        return this;
    }
}
