/*
 * Holds one message entry about a comment: who wrote it, its text, type and status codes, linked
 * ids and a nested WorkBean describing the related work. The outer class is only fields with
 * getters and setters, while WorkBean implements Android's Parcelable so the work alone can be
 * written to a Parcel and rebuilt. WorkBean's writeToParcel, its Parcel constructor and
 * readFromParcel all list its seventeen fields in one identical order, and that shared order is
 * what keeps each value in its slot.
 */
package com.caltarex.jiqumao.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Not Parcelable itself; only its nested WorkBean is.
 */
public class CommentsAtMessageBean {

    private String createtime;
    private String headimg;
    private int type;
    private int userid;
    /**
     * workid is kept apart from work, so nothing here keeps it equal to the nested WorkBean's id.
     */
    private int workid;
    private String content;
    private String nickname;
    /**
     * Nested work, null until setWork is called.
     */
    private WorkBean work;
    private int id;
    /**
     * Unlike the other ids here, replyid is a String, so an unset value is null rather than 0.
     */
    private String replyid;
    /**
     * commentIsLike, status and type are ints stored as given; none is checked or mapped to a
     * meaning here.
     */
    private int commentIsLike;
    private int status;
    /**
     * commentid and id are separate ints; neither is derived from the other in this class.
     */
    private int commentid;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    /**
     * Returns the stored reference, so edits to the returned WorkBean show up in this message.
     */
    public WorkBean getWork() {
        return work;
    }

    public void setWork(WorkBean work) {
        this.work = work;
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

    public int getWorkid() {
        return workid;
    }

    public void setWorkid(int workid) {
        this.workid = workid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentIsLike() {
        return commentIsLike;
    }

    public void setCommentIsLike(int commentIsLike) {
        this.commentIsLike = commentIsLike;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public int getCommentid() {
        return commentid;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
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

    /**
     * Parcelable work record with author fields, counts and ints such as isLike, isCollect and
     * isFocus that are carried without interpretation.
     */
    public static class WorkBean implements Parcelable {
        /**
         * headimg and head_img are two separate fields, each with its own getter, setter and
         * parcel slot; setting one does not change the other.
         */
        private String headimg;
        private String head_img;
        private int isLike;
        private String works_type;
        private int isCollect;
        private int userid;
        private int totalcollectcount;
        private String content;
        private String locationstr;
        private int commentNum;
        private String works_name;
        private int totallikecount;
        private String resourceurl;
        private int isFocus;
        private String nickname;
        private String ctime;
        private int id;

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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Order is headimg, isLike, head_img, works_type, isCollect and so on, which is not the
         * declaration order; readers depend on this exact sequence of string and int calls.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.headimg);
            dest.writeInt(this.isLike);
            dest.writeString(this.head_img);
            dest.writeString(this.works_type);
            dest.writeInt(this.isCollect);
            dest.writeInt(this.userid);
            dest.writeInt(this.totalcollectcount);
            dest.writeString(this.content);
            dest.writeString(this.locationstr);
            dest.writeInt(this.commentNum);
            dest.writeString(this.works_name);
            dest.writeInt(this.totallikecount);
            dest.writeString(this.resourceurl);
            dest.writeInt(this.isFocus);
            dest.writeString(this.nickname);
            dest.writeString(this.ctime);
            // id is the last slot; a reader that stops early or reads one value too many would
            // misalign whatever follows in the same Parcel.
            dest.writeInt(this.id);
        }

        /**
         * Reloads this instance using the write order, so the Parcel's read position must sit at
         * the start of a WorkBean's data.
         */
        public void readFromParcel(Parcel source) {
            this.headimg = source.readString();
            this.isLike = source.readInt();
            this.head_img = source.readString();
            this.works_type = source.readString();
            this.isCollect = source.readInt();
            this.userid = source.readInt();
            this.totalcollectcount = source.readInt();
            this.content = source.readString();
            this.locationstr = source.readString();
            this.commentNum = source.readInt();
            this.works_name = source.readString();
            this.totallikecount = source.readInt();
            this.resourceurl = source.readString();
            this.isFocus = source.readInt();
            this.nickname = source.readString();
            this.ctime = source.readString();
            this.id = source.readInt();
        }

        /**
         * For filling a work through setters; ints start at 0 and strings at null.
         */
        public WorkBean() {
        }

        /**
         * A work written with isLike 1 and commentNum 3 reads back 1 on the second call and 3 on
         * the tenth, because both sides count slots identically.
         */
        protected WorkBean(Parcel in) {
            this.headimg = in.readString();
            this.isLike = in.readInt();
            this.head_img = in.readString();
            this.works_type = in.readString();
            this.isCollect = in.readInt();
            this.userid = in.readInt();
            this.totalcollectcount = in.readInt();
            this.content = in.readString();
            this.locationstr = in.readString();
            this.commentNum = in.readInt();
            this.works_name = in.readString();
            this.totallikecount = in.readInt();
            this.resourceurl = in.readString();
            this.isFocus = in.readInt();
            this.nickname = in.readString();
            this.ctime = in.readString();
            this.id = in.readInt();
        }

        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The CREATOR field Android uses to turn Parcel data back into WorkBean objects through
         * the protected constructor.
         */
        public static final Creator<WorkBean> CREATOR = new Creator<WorkBean>() {
            @Override
            public WorkBean createFromParcel(Parcel source) {
                return new WorkBean(source);
            }

            @Override
            public WorkBean[] newArray(int size) {
                return new WorkBean[size];
            }
        };
    }
}
