/*
 * Models a comment with its counts, author details and a list of replies, each reply a ReplyBean.
 * Both classes implement MultiItemEntity from the BaseRecyclerViewAdapterHelper library, so
 * comments and replies can sit in one list while a multi-type adapter picks a layout from
 * getItemType. The comment always reports COMMENTS and each reply always reports REPLY; the third
 * code, MORE, is defined here but returned by neither class.
 */
package com.caltarex.jiqumao.http.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CommentsListBean implements MultiItemEntity {
    /**
     * Item-type codes returned by getItemType; they must stay distinct so an adapter can tell the
     * kinds apart.
     */
    public static final int COMMENTS = 1;
    public static final int REPLY = 2;
    public static final int MORE = 3;

    private String headimg;
    /**
     * prase_count and reply_count are stored as given; setting reply does not update reply_count.
     */
    private int prase_count;
    private int isLike;
    private String nickname;

    private String ctime;
    private int commentId;
    private int reply_count;
    private int userid;
    private int workid;
    private String content;
    /**
     * Replies for this comment, null until setReply; getReply returns the list itself, not a copy.
     */
    private List<ReplyBean> reply;

    public int getPrase_count() {
        return prase_count;
    }

    public void setPrase_count(int prase_count) {
        this.prase_count = prase_count;
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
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

    public List<ReplyBean> getReply() {
        return reply;
    }

    public void setReply(List<ReplyBean> reply) {
        this.reply = reply;
    }

    /**
     * Fixed at COMMENTS whatever the fields hold, so every CommentsListBean gets the comment
     * layout in a multi-type list.
     */
    @Override
    public int getItemType() {
        return COMMENTS;
    }

    /**
     * Static nested class, so it can return REPLY from the outer constants without a
     * CommentsListBean instance.
     */
    public static class ReplyBean implements MultiItemEntity {

        private int isLike;
        private String createtime;
        /**
         * formUserid is an int while toUserId is a String, so the two ids cannot be compared
         * without conversion.
         */
        private int formUserid;
        private int replyId;
        private String formNickname;
        private int commentId;
        /**
         * The reply's own count, separate from the parent comment's prase_count.
         */
        private int praseCount;
        private int type;
        private String toNickname;
        private String toUserId;
        private String content;
        private String formHeadImg;

        /*是否显示replyer装饰*/
        private boolean isShowDecoration = false;

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        /**
         * A flag that defaults to false and changes only through setShowDecoration; no other field
         * sets it.
         */
        public boolean isShowDecoration() {
            return isShowDecoration;
        }

        public void setShowDecoration(boolean showDecoration) {
            isShowDecoration = showDecoration;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public int getFormUserid() {
            return formUserid;
        }

        public void setFormUserid(int formUserid) {
            this.formUserid = formUserid;
        }

        public int getReplyId() {
            return replyId;
        }

        public void setReplyId(int replyId) {
            this.replyId = replyId;
        }

        public String getFormNickname() {
            return formNickname;
        }

        public void setFormNickname(String formNickname) {
            this.formNickname = formNickname;
        }

        public int getPraseCount() {
            return praseCount;
        }

        public void setPraseCount(int praseCount) {
            this.praseCount = praseCount;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getToNickname() {
            return toNickname;
        }

        public void setToNickname(String toNickname) {
            this.toNickname = toNickname;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        //下面是对方的头像
        public String getFormHeadImg() {
            return formHeadImg;
        }

        public void setFormHeadImg(String formHeadImg) {
            this.formHeadImg = formHeadImg;
        }

        /**
         * Always REPLY; the int field type is a separate value and does not affect the item type.
         */
        @Override
        public int getItemType() {
            return REPLY;
        }
    }
}
