/*
 * Request for user/updateSex carrying an int sex value, which starts at 0 until setSex assigns it.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class ModifyGenderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/updateSex";
    }

    /**
     1-男  2-女
     */
    private int sex;

    public ModifyGenderApi setSex(int sex) {
        this.sex = sex;
        return this;
    }
}
