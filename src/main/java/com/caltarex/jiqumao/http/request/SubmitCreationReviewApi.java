/*
 * Submits real-name details for creator review to user/setAuthRealName. It carries a name, an
 * identity number, and two card image strings for the front and the back.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 创作审核
 */

public class SubmitCreationReviewApi implements IRequestApi {

    private String name;

    /**
     * This stays plain text, because no setter in this class encrypts anything.
     */
    private String identityNum;

    private String frontCard;

    private String backCard;

    public SubmitCreationReviewApi setName(String name) {
        this.name = name;
        return this;
    }

    public SubmitCreationReviewApi setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
        return this;
    }

    public SubmitCreationReviewApi setFrontCard(String frontCard) {
        this.frontCard = frontCard;
        return this;
    }

    public SubmitCreationReviewApi setBackCard(String backCard) {
        this.backCard = backCard;
        return this;
    }

    @Override
    public String getApi() {
        return "user/setAuthRealName";
    }

}
