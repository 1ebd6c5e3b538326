/*
 * Flat holder for one video entry: the work's data, its counts, int flags, the author's headimg
 * and a location string. It has getters and setters only. Unlike UserWorksBean and
 * PrainseCollectionBean.WorkBean, it does not implement Parcelable, so it cannot be put into an
 * intent as a Parcelable.
 */
package com.caltarex.jiqumao.http.response;

/**
 * 观看页的一个视频：作品和作者（headimg 是作者头像，head_img 是封面）。isLike / isCollect / isFocus 0 为否。
 */
public class WatchOtherVideoBean {

    private int id;
    /**
     * The author's id, kept apart from id, which identifies the work itself.
     */
    private int userid;
    private String nickname;
    private String works_name;
    private String content;
    private String head_img;
    private String resourceurl;
    /**
     * These counts are plain ints. Nothing here changes them when isLike or isCollect is set, so
     * code that toggles a flag must adjust the matching count itself.
     */
    private int totallikecount;
    private int totalcollectcount;
    private int commentNum;
    private int isLike;
    private int isCollect;
    private int isFocus;
    private String headimg;
    /**
     * A free-form string with no parsing or format check in this class.
     */
    private String location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getWorks_name() {
        return works_name;
    }

    public void setWorks_name(String works_name) {
        this.works_name = works_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getResourceurl() {
        return resourceurl;
    }

    public void setResourceurl(String resourceurl) {
        this.resourceurl = resourceurl;
    }

    public int getTotallikecount() {
        return totallikecount;
    }

    public void setTotallikecount(int totallikecount) {
        this.totallikecount = totallikecount;
    }

    public int getTotalcollectcount() {
        return totalcollectcount;
    }

    public void setTotalcollectcount(int totalcollectcount) {
        this.totalcollectcount = totalcollectcount;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
