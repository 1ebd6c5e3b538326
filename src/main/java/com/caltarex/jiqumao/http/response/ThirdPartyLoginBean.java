/*
 * Extends LoginBean with one boolean, toBind, which stays false when never set.
 */
package com.caltarex.jiqumao.http.response;

/**
 * 三方登录的返回。toBind 为 true 时账号还没有绑定手机号，需要先去绑定。
 */
public class ThirdPartyLoginBean extends LoginBean {

    private boolean toBind;

    public boolean isToBind() {
        return toBind;
    }

    public void setToBind(boolean toBind) {
        this.toBind = toBind;
    }
}
