/*
 * Sends a report to user/reportUserHandler. The chained setters fill in the reported user id,
 * reason, content text, image string, type code and work id.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 举报接口
 */

public class ReportUserApi implements IRequestApi {

    private String userId;

    private String reason;

    private String content;

    /**
     * All images are held in this single string rather than in a list.
     */
    private String images;

    /**
     * This is the only int field, so it reads 0 unless setType is called.
     */
    private int type;

    private String workId;

    public ReportUserApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ReportUserApi setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public ReportUserApi setContent(String content) {
        this.content = content;
        return this;
    }

    public ReportUserApi setImages(String images) {
        this.images = images;
        return this;
    }

    public ReportUserApi setType(int type) {
        this.type = type;
        return this;
    }

    public ReportUserApi setWorkId(String workId) {
        this.workId = workId;
        return this;
    }

    @Override
    public String getApi() {
        return "user/reportUserHandler";
    }

}
