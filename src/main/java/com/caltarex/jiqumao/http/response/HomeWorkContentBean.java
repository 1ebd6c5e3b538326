/*
 * Holds one content item as getter and setter properties and implements Parcelable so it can be
 * passed between Android components. writeToParcel writes all 21 fields, including labels as a
 * String. The protected constructor, called through CREATOR, reads them back by position, so a
 * parcelled copy matches the original field for field. Setters store their arguments unchanged;
 * unset strings stay null and unset ints stay 0.
 */
package com.caltarex.jiqumao.http.response;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeWorkContentBean implements Parcelable{

    private String userimage;
    private int isLike;
    /**
     * Appears only in this content type among these files, and is the third value in the parcel.
     */
    private String signlable;
    private String head_img;
    private String works_type;
    private int isCollect;
    private int type;
    private int totalcollectcount;
    private int userid;
    private String content;
    private String labels;
    private String locationstr;
    private int commentNum;
    private String works_name;
    private int totallikecount;
    private String resourceurl;
    private int isFocus;
    private String nickname;
    private String ctime;
    private String location;
    private int id;

    /**
     * Consumes the parcel strictly in write order, calling readString and readInt exactly as
     * writeToParcel emitted the values. For example, the third value read is signlable because the
     * writer emits userimage, isLike and signlable first. Inserting a field on only one side
     * shifts every value after it.
     */
    protected HomeWorkContentBean(Parcel in) {
        userimage = in.readString();
        isLike = in.readInt();
        signlable = in.readString();
        head_img = in.readString();
        works_type = in.readString();
        isCollect = in.readInt();
        type = in.readInt();
        totalcollectcount = in.readInt();
        userid = in.readInt();
        content = in.readString();
        labels = in.readString();
        locationstr = in.readString();
        commentNum = in.readInt();
        works_name = in.readString();
        totallikecount = in.readInt();
        resourceurl = in.readString();
        isFocus = in.readInt();
        nickname = in.readString();
        ctime = in.readString();
        location = in.readString();
        id = in.readInt();
    }

    /**
     * Parcel looks up this static field by the name CREATOR. createFromParcel hands the parcel to
     * the positional constructor.
     */
    public static final Creator<HomeWorkContentBean> CREATOR = new Creator<HomeWorkContentBean>() {
        @Override
        public HomeWorkContentBean createFromParcel(Parcel in) {
            return new HomeWorkContentBean(in);
        }

        @Override
        public HomeWorkContentBean[] newArray(int size) {
            // Allocates an array of nulls for the framework to fill when an array of these objects
            // is unparcelled.
            return new HomeWorkContentBean[size];
        }
    };

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getSignlable() {
        return signlable;
    }

    public void setSignlable(String signlable) {
        this.signlable = signlable;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getWorks_type() {
        return works_type;
    }

    public void setWorks_type(String works_type) {
        this.works_type = works_type;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalcollectcount() {
        return totalcollectcount;
    }

    public void setTotalcollectcount(int totalcollectcount) {
        this.totalcollectcount = totalcollectcount;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Labels is stored as a String here, so it survives parceling. ConcernWorkContentBean instead
     * keeps an Object labels that is not carried through the parcel.
     */
    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getLocationstr() {
        return locationstr;
    }

    public void setLocationstr(String locationstr) {
        this.locationstr = locationstr;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getWorks_name() {
        return works_name;
    }

    public void setWorks_name(String works_name) {
        this.works_name = works_name;
    }

    public int getTotallikecount() {
        return totallikecount;
    }

    /**
     * No check is made, so a negative or otherwise out-of-range count is stored as given.
     */
    public void setTotallikecount(int totallikecount) {
        this.totallikecount = totallikecount;
    }

    public String getResourceurl() {
        return resourceurl;
    }

    public void setResourceurl(String resourceurl) {
        this.resourceurl = resourceurl;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns 0 when id was never set, because int fields default to zero.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userimage);
        dest.writeInt(isLike);
        dest.writeString(signlable);
        dest.writeString(head_img);
        dest.writeString(works_type);
        dest.writeInt(isCollect);
        dest.writeInt(type);
        dest.writeInt(totalcollectcount);
        dest.writeInt(userid);
        dest.writeString(content);
        dest.writeString(labels);
        dest.writeString(locationstr);
        dest.writeInt(commentNum);
        dest.writeString(works_name);
        dest.writeInt(totallikecount);
        dest.writeString(resourceurl);
        dest.writeInt(isFocus);
        dest.writeString(nickname);
        dest.writeString(ctime);
        dest.writeString(location);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
