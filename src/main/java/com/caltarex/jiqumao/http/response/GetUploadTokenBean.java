/*
 * Carries three string values with plain getters and setters, with no Parcelable support and no
 * checks, so each property stays null until it is assigned.
 */
package com.caltarex.jiqumao.http.response;

public class GetUploadTokenBean {

    private String imgkey;
    private String domain_name;
    private String imgtoken;

    public String getImgkey() {
        return imgkey;
    }

    public void setImgkey(String imgkey) {
        this.imgkey = imgkey;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public void setDomain_name(String domain_name) {
        this.domain_name = domain_name;
    }

    public String getImgtoken() {
        return imgtoken;
    }

    public void setImgtoken(String imgtoken) {
        this.imgtoken = imgtoken;
    }

}
