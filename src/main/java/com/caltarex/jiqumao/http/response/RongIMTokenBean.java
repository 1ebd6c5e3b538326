/*
 * Holds a single token String that stays null until setToken is called.
 */
package com.caltarex.jiqumao.http.response;

/**
 * 融云 IM 的连接 token。
 */
public class RongIMTokenBean {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
