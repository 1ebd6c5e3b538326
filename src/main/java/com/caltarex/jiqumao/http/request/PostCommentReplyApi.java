/*
 * Saves a reply to a comment by calling the comment/saveReply path. Callers chain the four setters
 * on one instance, and the HTTP library builds the request from the instance's fields.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 评论回复保存
 */

public class PostCommentReplyApi implements IRequestApi {

    /**
     * This int, like toUserId and commentId, stays 0 unless its setter is called, because no
     * default is assigned.
     */
    private int type;

    private int toUserId;

    private int commentId;

    private String content;

    public PostCommentReplyApi setType(int type) {
        this.type = type;
        return this;
    }

    public PostCommentReplyApi setToUserId(int toUserId) {
        this.toUserId = toUserId;
        return this;
    }

    public PostCommentReplyApi setCommentId(int commentId) {
        this.commentId = commentId;
        return this;
    }

    public PostCommentReplyApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public String getApi() {
        return "comment/saveReply";
    }

}
