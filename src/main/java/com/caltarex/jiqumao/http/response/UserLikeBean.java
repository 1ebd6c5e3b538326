/*
 * Holds 25 properties with plain getters and setters and implements Parcelable so an instance can
 * be passed between Android components. writeToParcel writes every field, including labels as a
 * String. CREATOR rebuilds an instance through the protected constructor, which reads the fields
 * back in the same order. The near-duplicate pairs userid and user_id, and id and liked_id, are
 * separate fields, and nothing copies one into the other.
 */
package com.caltarex.jiqumao.http.response;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLikeBean implements Parcelable {

    /**
     * Fields are declared in the same order they are parcelled. A new field inserted here should
     * be written and read at the matching position too.
     */
    private int flag;
    private int isLike;
    private int type;
    private int userid;
    private int totalcollectcount;
    private String content;
    private String works_name;
    private String nickname;
    private String ctime;
    private int id;
    private String auditid;
    private String head_img;
    private String works_type;
    private int isCollect;
    /**
     * Separate from id. It is the fifteenth value in the parcel, right after isCollect.
     */
    private int liked_id;
    private String labels;
    private String locationstr;
    private int commentNum;
    private int totallikecount;
    private String resourceurl;
    private int isFocus;
    /**
     * Separate from userid. Each getter returns its own field, so a value set through setUserid is
     * not seen by getUser_id.
     */
    private int user_id;
    private String userimage;
    private String location;
    private int status;

    /**
     * Reads 25 values by position, in the order writeToParcel wrote them. Runs of the same type
     * are the easiest to break: the first five values are all ints, so swapping flag and isLike on
     * only one side would exchange them with no error. Swapping an int with a string instead
     * misaligns every later field.
     */
    protected UserLikeBean(Parcel in) {
        flag = in.readInt();
        isLike = in.readInt();
        type = in.readInt();
        userid = in.readInt();
        totalcollectcount = in.readInt();
        content = in.readString();
        works_name = in.readString();
        nickname = in.readString();
        ctime = in.readString();
        id = in.readInt();
        auditid = in.readString();
        head_img = in.readString();
        works_type = in.readString();
        isCollect = in.readInt();
        liked_id = in.readInt();
        labels = in.readString();
        locationstr = in.readString();
        commentNum = in.readInt();
        totallikecount = in.readInt();
        resourceurl = in.readString();
        isFocus = in.readInt();
        user_id = in.readInt();
        userimage = in.readString();
        location = in.readString();
        status = in.readInt();
    }

    /**
     * Parcel locates this by the name CREATOR. createFromParcel passes the parcel to the
     * positional constructor.
     */
    public static final Creator<UserLikeBean> CREATOR = new Creator<UserLikeBean>() {
        @Override
        public UserLikeBean createFromParcel(Parcel in) {
            return new UserLikeBean(in);
        }

        @Override
        public UserLikeBean[] newArray(int size) {
            // Returns an array of nulls, sized for the framework to fill when it unparcels an
            // array.
            return new UserLikeBean[size];
        }
    };

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getTotalcollectcount() {
        return totalcollectcount;
    }

    public void setTotalcollectcount(int totalcollectcount) {
        this.totalcollectcount = totalcollectcount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWorks_name() {
        return works_name;
    }

    public void setWorks_name(String works_name) {
        this.works_name = works_name;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAuditid() {
        return auditid;
    }

    public void setAuditid(String auditid) {
        this.auditid = auditid;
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

    public int getLiked_id() {
        return liked_id;
    }

    public void setLiked_id(int liked_id) {
        this.liked_id = liked_id;
    }

    /**
     * Labels is a String here, unlike the Object labels of ConcernWorkContentBean, so it is
     * carried through the parcel.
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

    public int getTotallikecount() {
        return totallikecount;
    }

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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stored as given, with no range check. Reads back 0 if never set.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flag);
        dest.writeInt(isLike);
        dest.writeInt(type);
        dest.writeInt(userid);
        dest.writeInt(totalcollectcount);
        dest.writeString(content);
        dest.writeString(works_name);
        dest.writeString(nickname);
        dest.writeString(ctime);
        dest.writeInt(id);
        dest.writeString(auditid);
        dest.writeString(head_img);
        dest.writeString(works_type);
        dest.writeInt(isCollect);
        dest.writeInt(liked_id);
        dest.writeString(labels);
        dest.writeString(locationstr);
        dest.writeInt(commentNum);
        dest.writeInt(totallikecount);
        dest.writeString(resourceurl);
        dest.writeInt(isFocus);
        dest.writeInt(user_id);
        dest.writeString(userimage);
        dest.writeString(location);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
