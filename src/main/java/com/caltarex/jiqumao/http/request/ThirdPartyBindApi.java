/*
 * Binds a third-party account through user/bindThirdParty. It has the same uid, nickName, type and
 * headImage fields as ThirdPartyLoginApi but targets a different path.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 第三方绑定
 */



public class ThirdPartyBindApi implements IRequestApi {

    private String uid;

    private String nickName;

    /**
     * This int stays 0 unless setType is called.
     */
    private int type;

    private String headImage;

    public ThirdPartyBindApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public ThirdPartyBindApi setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public ThirdPartyBindApi setType(int type) {
        this.type = type;
        return this;
    }

    public ThirdPartyBindApi setHeadImage(String headImage) {
        this.headImage = headImage;
        return this;
    }

    @Override
    public String getApi() {
        return "user/bindThirdParty";
    }

}
