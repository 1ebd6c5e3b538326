package com.caltarex.jiqumao.http.response;

/**
 * 三方登录的返回。toBind 为 true 时账号还没有绑定手机号，需要先去绑定。
 */
public class ThirdPartyLoginBean {

    private String token;
    private int userId;
    private String nickName;
    private String headImage;
    private boolean toBind;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public boolean isToBind() {
        return toBind;
    }

    public void setToBind(boolean toBind) {
        this.toBind = toBind;
    }
}
