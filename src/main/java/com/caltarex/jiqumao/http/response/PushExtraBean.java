/*
 * Holds one type value as a String, so callers compare it with string literals, not ints.
 */
package com.caltarex.jiqumao.http.response;

/**
 * 推送消息的附加字段。type："1" 点赞收藏，"2" 新关注，"3" 评论和@。
 */
public class PushExtraBean {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
