/*
 * Holds a fans list; each FansBean carries userid, nickname, headimg, signlable and a follow
 * status.
 */
package com.caltarex.jiqumao.http.response;

import java.util.List;

/**
 * 我的粉丝列表。
 */
public class MineFansBean {

    /**
     * Stays null if never set, so check it before iterating.
     */
    private List<FansBean> fans;

    public List<FansBean> getFans() {
        return fans;
    }

    public void setFans(List<FansBean> fans) {
        this.fans = fans;
    }

    /**
     * 一个粉丝。status 1 互相关注，0 未回关。
     */
    public static class FansBean {

        /**
         * These field names are lower-case, unlike the camelCase in LoginBean, so the same user id
         * appears as userid here and as userId there.
         */
        private int userid;
        private String nickname;
        private String headimg;
        private String signlable;
        private int status;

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

        public String getSignlable() {
            return signlable;
        }

        public void setSignlable(String signlable) {
            this.signlable = signlable;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
