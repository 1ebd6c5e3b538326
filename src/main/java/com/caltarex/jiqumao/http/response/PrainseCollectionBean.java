/*
 * Holds one message about a user acting on one of the current user's works: that user's aid,
 * nickname, userimg and head_url, a remark and a createtime string, and the work as a nested
 * WorkBean. The outer class only has getters and setters and cannot be written to a Parcel itself.
 * Only the nested WorkBean implements Parcelable, so the work can be passed on by itself.
 * WorkBean's Parcel constructor and writeToParcel must handle the same fields in the same order,
 * and its CREATOR rebuilds instances through that constructor.
 */
package com.caltarex.jiqumao.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点赞和收藏了我的作品的消息：操作的用户（aid、昵称、头像）、说明、时间，以及被操作的作品。
 */
public class PrainseCollectionBean {

    /**
     * A primitive int, so an aid that was never set reads as 0 rather than null.
     */
    private int aid;
    private String nickname;
    private String userimg;
    private String remark;
    private String createtime;
    private String head_url;
    /**
     * Null until set; getWork returns the stored reference, so callers must check it before
     * reading the work.
     */
    private WorkBean work;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public WorkBean getWork() {
        return work;
    }

    public void setWork(WorkBean work) {
        this.work = work;
    }

    /**
     * 被点赞 / 收藏的作品。Parcelable：放进 intent 交给观看页。
     */
    public static class WorkBean implements Parcelable {

        private int id;
        private int userid;
        private String nickname;
        private String works_name;
        private String content;
        private String head_img;
        private String resourceurl;
        private int totallikecount;
        private int totalcollectcount;
        private int commentNum;
        /**
         * These flags are ints, not booleans, and travel through the Parcel with readInt and
         * writeInt like the counts above them.
         */
        private int isLike;
        private int isCollect;
        private int isFocus;
        /** 作者头像 */
        private String userimage;

        /**
         * Leaves every field at 0 or null. It must be declared explicitly because declaring the
         * Parcel constructor removes the implicit no-arg one.
         */
        public WorkBean() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected WorkBean(Parcel in) {
            // The layout is two ints, five strings, six ints and one string. A new field must go
            // in at the same position in writeToParcel, or every later read takes the wrong value.
            // For example, a String written after nickname but not read here would land in
            // works_name.
            id = in.readInt();
            userid = in.readInt();
            nickname = in.readString();
            works_name = in.readString();
            content = in.readString();
            head_img = in.readString();
            resourceurl = in.readString();
            totallikecount = in.readInt();
            totalcollectcount = in.readInt();
            commentNum = in.readInt();
            isLike = in.readInt();
            isCollect = in.readInt();
            isFocus = in.readInt();
            // readString gives back null where null was written, so a null userimage survives the
            // round trip.
            userimage = in.readString();
        }

        /**
         * Android finds this public static field by name when unparcelling. newArray returns an
         * array of nulls, which the caller fills in.
         */
        public static final Creator<WorkBean> CREATOR = new Creator<WorkBean>() {
            @Override
            public WorkBean createFromParcel(Parcel in) {
                return new WorkBean(in);
            }

            @Override
            public WorkBean[] newArray(int size) {
                return new WorkBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero means no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // flags is ignored, so every write uses the same layout that the Parcel constructor
            // expects.
            dest.writeInt(id);
            dest.writeInt(userid);
            dest.writeString(nickname);
            dest.writeString(works_name);
            dest.writeString(content);
            dest.writeString(head_img);
            dest.writeString(resourceurl);
            dest.writeInt(totallikecount);
            dest.writeInt(totalcollectcount);
            dest.writeInt(commentNum);
            dest.writeInt(isLike);
            dest.writeInt(isCollect);
            dest.writeInt(isFocus);
            dest.writeString(userimage);
        }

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

        public String getUserimage() {
            return userimage;
        }
    }
}
