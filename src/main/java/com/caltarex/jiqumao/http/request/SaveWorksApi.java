/*
 * Saves a work through work/saveWork. Callers set the name, worksType, content, headImg,
 * resourceUrl, int type, the two location strings and lables with chained setters. The library
 * then sends the fields.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 保存作品
 */

public class SaveWorksApi implements IRequestApi {

    private String worksName;

    private String worksType;

    private String content;

    private String headImg;

    private String resourceUrl;

    /**
     * This is separate from the string worksType and stays 0 unless setType is called.
     */
    private int type;

    /**
     * location and locationStr are independent strings, and nothing here derives one from the
     * other. Each needs its own setter call.
     */
    private String location;

    private String locationStr;

    private String lables;

    public SaveWorksApi setWorksName(String worksName) {
        this.worksName = worksName;
        return this;
    }

    public SaveWorksApi setWorksType(String worksType) {
        this.worksType = worksType;
        return this;
    }

    public SaveWorksApi setHeadImg(String headImg) {
        this.headImg = headImg;
        return this;
    }

    public SaveWorksApi setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
        return this;
    }

    public SaveWorksApi setType(int type) {
        this.type = type;
        return this;
    }

    public SaveWorksApi setContent(String content) {
        this.content = content;
        return this;
    }

    public SaveWorksApi setLocation(String location) {
        this.location = location;
        return this;
    }

    public SaveWorksApi setLocationStr(String locationStr) {
        this.locationStr = locationStr;
        return this;
    }

    public SaveWorksApi setLables(String lables) {
        this.lables = lables;
        return this;
    }

    @Override
    public String getApi() {
        return "work/saveWork";
    }

}
