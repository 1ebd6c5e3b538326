package com.caltarex.jiqumao.http.response;

/**
 * 绑定手机号的返回：新的 token 和用户的 id、昵称、头像。
 */
public class MobileBindingBean {

    private String token;
    private int userId;
    private String nickName;
    private String headImage;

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
}
