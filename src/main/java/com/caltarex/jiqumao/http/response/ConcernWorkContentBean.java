/*
 * Holds one content item's fields as plain getter and setter properties and implements Parcelable
 * so an instance can be passed between Android components. writeToParcel flattens the fields into
 * a Parcel in a fixed order. CREATOR rebuilds an instance through the protected constructor, which
 * reads the fields back in that same order. The labels field is an untyped Object and is not part
 * of the parcel, so it exists only on the instance where it was set. No setter checks or converts
 * its argument.
 */
package com.caltarex.jiqumao.http.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ConcernWorkContentBean implements Parcelable {

    private String auditid;
    private int flag;
    private int isLike;
    private String head_img;
    private String works_type;
    private int isCollect;
    private int type;
    private int userid;
    private int totalcollectcount;
    private String content;
    /**
     * Typed as Object, so any value can be stored. Both writeToParcel and the Parcel constructor
     * skip it, so an instance rebuilt by CREATOR has labels set to null.
     */
    private Object labels;
    private String locationstr;
    private int commentNum;
    private String works_name;
    private int totallikecount;
    private String resourceurl;
    private int isFocus;
    private String userimage;
    private String nickname;
    private String ctime;
    private String location;
    private int id;
    private int status;

    /**
     * Reads 22 values by position and must mirror writeToParcel exactly, because a Parcel has no
     * field names and each readString or readInt takes the next slot. If two string writes are
     * swapped on only one side, data moves silently; for example, content would land in
     * locationstr. If an int slot and a string slot are mixed up, every later field is misaligned.
     * Null strings come back as null, because writeString and readString preserve null.
     */
    protected ConcernWorkContentBean(Parcel in) {
        auditid = in.readString();
        flag = in.readInt();
        isLike = in.readInt();
        head_img = in.readString();
        works_type = in.readString();
        isCollect = in.readInt();
        type = in.readInt();
        userid = in.readInt();
        totalcollectcount = in.readInt();
        content = in.readString();
        locationstr = in.readString();
        commentNum = in.readInt();
        works_name = in.readString();
        totallikecount = in.readInt();
        resourceurl = in.readString();
        isFocus = in.readInt();
        userimage = in.readString();
        nickname = in.readString();
        ctime = in.readString();
        location = in.readString();
        id = in.readInt();
        status = in.readInt();
    }

    /**
     * Parcel and Bundle look up this static field by the name CREATOR to rebuild instances.
     * createFromParcel delegates to the positional constructor.
     */
    public static final Creator<ConcernWorkContentBean> CREATOR = new Creator<ConcernWorkContentBean>() {
        @Override
        public ConcernWorkContentBean createFromParcel(Parcel in) {
            return new ConcernWorkContentBean(in);
        }

        @Override
        public ConcernWorkContentBean[] newArray(int size) {
            // Returns an array of nulls of the given size, which the framework fills when it reads
            // an array of these objects.
            return new ConcernWorkContentBean[size];
        }
    };

    public String getAuditid() {
        return auditid;
    }

    public void setAuditid(String auditid) {
        this.auditid = auditid;
    }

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

    /**
     * Returns whatever was last stored, with no cast, so callers must check its runtime type
     * themselves.
     */
    public Object getLabels() {
        return labels;
    }

    public void setLabels(Object labels) {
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

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(auditid);
        dest.writeInt(flag);
        dest.writeInt(isLike);
        dest.writeString(head_img);
        dest.writeString(works_type);
        dest.writeInt(isCollect);
        dest.writeInt(type);
        dest.writeInt(userid);
        dest.writeInt(totalcollectcount);
        dest.writeString(content);
        dest.writeString(locationstr);
        dest.writeInt(commentNum);
        dest.writeString(works_name);
        dest.writeInt(totallikecount);
        dest.writeString(resourceurl);
        dest.writeInt(isFocus);
        dest.writeString(userimage);
        dest.writeString(nickname);
        dest.writeString(ctime);
        dest.writeString(location);
        dest.writeInt(id);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
