/*
 * Holds one follow notice: who followed, when, and whether the follow was returned.
 */
package com.caltarex.jiqumao.http.response;

/**
 * 新关注消息：关注我的用户和我是否已回关（isFocus 0 未关注）。
 */
public class NewFocusMessageBean {

    private int userid;
    private String nickname;
    private String headimg;
    /**
     * Kept as the string received; nothing here parses or formats it.
     */
    private String createtime;
    /**
     * An int flag, not a boolean: 0 means not followed back, and other values are passed through
     * unchanged.
     */
    private int isFocus;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }
}
