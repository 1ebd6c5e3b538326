/*
 * Wraps one UserBean in the user field. The nested UserBean is a flat holder of profile strings,
 * counts and int flags, with getters and setters only. CacheDataManager stores a UserBean as JSON
 * through GsonUtils. IMManager reads its id, nickname and headimg to build IM user info, turning
 * the int id into a String. All numeric fields are primitive ints, so a field that is never set
 * reads as 0 while String fields stay null.
 */
package com.caltarex.jiqumao.http.response;

/**
 * 用户信息接口的返回，用户在 user 里。
 */
public class UserInfoBean {

    /**
     * IMManager passes this value to toUserInfo after a successful response, and that method reads
     * its id, so it must be non-null there.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * 用户信息，也作为登录用户缓存在 CacheDataManager 中。sex 0 男 1 女；isFocus / isBlack / isRongBlack 0 为否；各 notice 开关 0 为开启。
     */
    public static class UserBean {

        /**
         * IMManager compares String.valueOf(id) with the IM user id, so both must be the same
         * number written in decimal. For example, id 42 matches IM id "42" but not "042".
         */
        private int id;
        private String phone;
        private String nickname;
        /**
         * IMManager parses this with Uri.parse as the portrait. A null headimg gives a null
         * portrait without calling parse.
         */
        private String headimg;
        private String backimg;
        private String funcatCode;
        /**
         * Stored as given; nothing in this class checks that the value is in range.
         */
        private int sex;
        private String birthday;
        private String constellation;
        private String province;
        private String city;
        private String area;
        private String signlable;
        /**
         * These counts are plain ints kept exactly as set. Nothing in this class keeps them in
         * step with follow or like actions.
         */
        private int focusNum;
        private int fansNum;
        private int likeNum;
        private int isFocus;
        private int isBlack;
        private int isRongBlack;
        private String wxOpenid;
        /**
         * The five notice switches are independent ints. This class does not derive noticeUnified
         * from the other four or change them together.
         */
        private int noticeCollectLike;
        private int noticeComment;
        private int noticeEit;
        private int noticeFocus;
        private int noticeUnified;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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

        public String getBackimg() {
            return backimg;
        }

        public void setBackimg(String backimg) {
            this.backimg = backimg;
        }

        public String getFuncatCode() {
            return funcatCode;
        }

        public void setFuncatCode(String funcatCode) {
            this.funcatCode = funcatCode;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getSignlable() {
            return signlable;
        }

        public void setSignlable(String signlable) {
            this.signlable = signlable;
        }

        public int getFocusNum() {
            return focusNum;
        }

        public void setFocusNum(int focusNum) {
            this.focusNum = focusNum;
        }

        public int getFansNum() {
            return fansNum;
        }

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public int getIsBlack() {
            return isBlack;
        }

        public void setIsBlack(int isBlack) {
            this.isBlack = isBlack;
        }

        public int getIsRongBlack() {
            return isRongBlack;
        }

        public void setIsRongBlack(int isRongBlack) {
            this.isRongBlack = isRongBlack;
        }

        public String getWxOpenid() {
            return wxOpenid;
        }

        public void setWxOpenid(String wxOpenid) {
            this.wxOpenid = wxOpenid;
        }

        public int getNoticeCollectLike() {
            return noticeCollectLike;
        }

        public void setNoticeCollectLike(int noticeCollectLike) {
            this.noticeCollectLike = noticeCollectLike;
        }

        public int getNoticeComment() {
            return noticeComment;
        }

        public void setNoticeComment(int noticeComment) {
            this.noticeComment = noticeComment;
        }

        public int getNoticeEit() {
            return noticeEit;
        }

        public void setNoticeEit(int noticeEit) {
            this.noticeEit = noticeEit;
        }

        public int getNoticeFocus() {
            return noticeFocus;
        }

        public void setNoticeFocus(int noticeFocus) {
            this.noticeFocus = noticeFocus;
        }

        public int getNoticeUnified() {
            return noticeUnified;
        }

        public void setNoticeUnified(int noticeUnified) {
            this.noticeUnified = noticeUnified;
        }
    }
}
