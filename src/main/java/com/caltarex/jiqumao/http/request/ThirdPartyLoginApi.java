/*
 * Logs in with a third-party account through loginForUid. The uid, nickname, int type and head
 * image string are set by chained setters, and none of them is encrypted here.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 第三方登录
 */



public class ThirdPartyLoginApi implements IRequestApi {

    /**
     * The uid is stored unchanged, unlike the SMS code in VerificationCodeLoginApi, which is
     * encrypted.
     */
    private String uid;

    private String nickName;

    private int type;

    private String headImage;

    public ThirdPartyLoginApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public ThirdPartyLoginApi setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public ThirdPartyLoginApi setType(int type) {
        this.type = type;
        return this;
    }

    public ThirdPartyLoginApi setHeadImage(String headImage) {
        this.headImage = headImage;
        return this;
    }

    @Override
    public String getApi() {
        return "loginForUid";
    }

}
