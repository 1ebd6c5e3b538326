/*
 * Holds the result of posting a comment or reply: the status code and the ids of the comment, its
 * author and the reply.
 */
package com.caltarex.jiqumao.http.response;

/**
 * 发表评论 / 回复的返回。它不在 data 里，code 与其它字段同在最外层；code 为 0 表示成功。
 */
public class PostCommentsBean {

    /**
     * This class is neither HttpData nor HttpCommentsData, so RequestHandler does not check it for
     * failure; callers must test code for 0 themselves.
     */
    private int code;
    private int commentId;
    private int commentUserId;
    private int replyId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(int commentUserId) {
        this.commentUserId = commentUserId;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }
}
