/*
 * Holds one work, its author's nickname and userimage, counts and int flags, and implements
 * Parcelable by hand. writeToParcel writes the twelve fields in one fixed order, and the protected
 * Parcel constructor, reached through CREATOR, reads them back in that order. The layout differs
 * from PrainseCollectionBean.WorkBean: it has no userid or isFocus, and nickname and userimage sit
 * right after resourceurl. So a parcel written by one type cannot be read as the other.
 */
package com.caltarex.jiqumao.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户的一个作品（个人主页作品列表）。Parcelable：列表整个放进 intent 交给观看页。
 */
public class UserWorksBean implements Parcelable {

    private int id;
    private String works_name;
    private String content;
    private String head_img;
    private String resourceurl;
    private String nickname;
    private String userimage;
    private int totallikecount;
    private int totalcollectcount;
    private int commentNum;
    private int isLike;
    private int isCollect;

    /**
     * Leaves every field at 0 or null. It is required because declaring the Parcel constructor
     * removes the implicit no-arg one.
     */
    public UserWorksBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UserWorksBean(Parcel in) {
        // The layout is one int, six strings, then five ints. If writeToParcel gained a String
        // after id and this constructor did not, works_name would receive that string and every
        // later field would shift by one.
        id = in.readInt();
        works_name = in.readString();
        content = in.readString();
        head_img = in.readString();
        resourceurl = in.readString();
        nickname = in.readString();
        userimage = in.readString();
        totallikecount = in.readInt();
        totalcollectcount = in.readInt();
        commentNum = in.readInt();
        isLike = in.readInt();
        isCollect = in.readInt();
    }

    /**
     * Android looks up this public static field by name when unparcelling. newArray only allocates
     * an array of nulls.
     */
    public static final Creator<UserWorksBean> CREATOR = new Creator<UserWorksBean>() {
        @Override
        public UserWorksBean createFromParcel(Parcel in) {
            return new UserWorksBean(in);
        }

        @Override
        public UserWorksBean[] newArray(int size) {
            return new UserWorksBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are not tagged in a Parcel, so a reorder here that is not mirrored in the
        // constructor raises no error. Later fields just take the wrong values. flags is not
        // consulted.
        dest.writeInt(id);
        dest.writeString(works_name);
        dest.writeString(content);
        dest.writeString(head_img);
        dest.writeString(resourceurl);
        dest.writeString(nickname);
        dest.writeString(userimage);
        dest.writeInt(totallikecount);
        dest.writeInt(totalcollectcount);
        dest.writeInt(commentNum);
        dest.writeInt(isLike);
        dest.writeInt(isCollect);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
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
}
