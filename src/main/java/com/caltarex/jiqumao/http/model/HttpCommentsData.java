/*
 * Generic response envelope holding a status code, a count, a message and a typed payload named
 * pojos; code 0 means success.
 */
package com.caltarex.jiqumao.http.model;

public class HttpCommentsData<T> {

    private int code;
    private int count;
    private String msg;
    private T pojos;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public int getCount(){
        return count;
    }
    public T getPojos() {
        return pojos;
    }

    public boolean isSucceed() {
        return getCode() == 0;
    }
}
