/*
 * Request for /user/updateBirthday carrying one birthday string, stored exactly as passed through
 * a chained setter.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class ModifyBirthdayApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/user/updateBirthday";
    }

    private String birthday;

    public ModifyBirthdayApi setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }
}
