/*
 * Paged request for comment/queryForReplyPage carrying page, limit and a numeric comment id; limit
 * starts at 5.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class GetCommentsReplyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "comment/queryForReplyPage";
    }

    /**
     第几页
     */
    private int page;

    /**
     数量
     */
    private int limit = 5;

    /**
     评论id
     */
    private long commentId;

    public GetCommentsReplyApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetCommentsReplyApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Reads page, so setPage must be called first: page 1 gives a limit of 6, and any other page,
     * including an unset 0, gives 5.
     */
    public GetCommentsReplyApi setLimit() {
        if (page == 1) {
            limit = 6;
        }else {
            limit = 5;
        }
        return this;
    }
    public GetCommentsReplyApi setCommentId(long commentId) {
        this.commentId = commentId;
        return this;
    }


}
