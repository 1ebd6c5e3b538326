/*
 * Generic response envelope of status code, count, message and a typed payload named data;
 * isSucceed reports true only when code is 0.
 */
package com.caltarex.jiqumao.http.model;

public class HttpData<T> {

    private int code;
    private int count;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public int getCount(){
        return count;
    }
    public T getData() {
        return data;
    }

    public boolean isSucceed() {
        return getCode() == 0;
    }
}
