/*
 * Wraps a list of work items together with a separate sum count. Each item, WorksBean, is
 * Parcelable so single items can be handed between Android components. Parcel and Parcelable are
 * imported for that nested class, since the outer type is not Parcelable. Sum and works are
 * independent fields: nothing computes sum from the list size, so they agree only if whoever fills
 * them keeps them in step.
 */
package com.caltarex.jiqumao.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Not Parcelable itself; only its WorksBean items can be written to a Parcel.
 */
public class UserCollectionBean {

    /**
     * Set and read as given and not updated when works changes, so a sum of 40 can sit beside a
     * list of 10 items.
     */
    private int sum;
    private List<WorksBean> works;

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this object's
     * list. Returns null if works was never set.
     */
    public List<WorksBean> getWorks() {
        return works;
    }

    /**
     * Keeps the caller's list rather than copying it, so later changes by the caller show through.
     */
    public void setWorks(List<WorksBean> works) {
        this.works = works;
    }

    /**
     * A static nested type, so instances need no enclosing UserCollectionBean. It holds 19 fields,
     * and writeToParcel and the constructor carry all of them. It has both headimg and head_img,
     * which are stored, parcelled and returned separately.
     */
    public static class WorksBean implements Parcelable{

        private String headimg;
        private int isLike;
        private String head_img;
        private String works_type;
        private int isCollect;
        private int type;
        private int totalcollectcount;
        private int userid;
        private String content;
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
         * Reads values in the same order writeToParcel writes them: headimg, then isLike, then
         * head_img, and so on. Because headimg and head_img are both strings, swapping them on
         * only one side would exchange their values without any error.
         */
        protected WorksBean(Parcel in) {
            headimg = in.readString();
            isLike = in.readInt();
            head_img = in.readString();
            works_type = in.readString();
            isCollect = in.readInt();
            type = in.readInt();
            totalcollectcount = in.readInt();
            userid = in.readInt();
            content = in.readString();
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
         * Parcel finds this by the name CREATOR. createFromParcel delegates to the positional
         * constructor.
         */
        public static final Creator<WorksBean> CREATOR = new Creator<WorksBean>() {
            @Override
            public WorksBean createFromParcel(Parcel in) {
                return new WorksBean(in);
            }

            @Override
            public WorksBean[] newArray(int size) {
                // Returns an array of nulls for the framework to fill when it reads an array of
                // items.
                return new WorksBean[size];
            }
        };

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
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
         * Returns 0 if the id was never assigned, because int fields default to zero.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(headimg);
            dest.writeInt(isLike);
            dest.writeString(head_img);
            dest.writeString(works_type);
            dest.writeInt(isCollect);
            dest.writeInt(type);
            dest.writeInt(totalcollectcount);
            dest.writeInt(userid);
            dest.writeString(content);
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
    }
}
