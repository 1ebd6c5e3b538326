/*
 * Plain data holder for three text values, a user agreement, community norms and a privacy policy,
 * each read and written through its own getter and setter with no checks.
 */
package com.caltarex.jiqumao.http.response;

public class AboutInterestingCatBean {

    private String userAgreement;
    private String communityNorms;
    private String privacyPolicy;

    public String getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public String getCommunityNorms() {
        return communityNorms;
    }

    public void setCommunityNorms(String communityNorms) {
        this.communityNorms = communityNorms;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }
}
