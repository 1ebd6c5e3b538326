/*
 * Request for comment/saveComment carrying the target work id and the comment text, each assigned
 * through a chained setter returning this; both start null until set.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class PostCommentApi implements IRequestApi {

    @Override
    public String getApi() {
        return "comment/saveComment";
    }

    /**
     作品id    作品id
     */
    private String workId;

    /**
     content    评论内容
     */
    private String content;

    public PostCommentApi setWorkId(String workId) {
        this.workId = workId;
        return this;
    }

    public PostCommentApi setContent(String content) {
        this.content = content;
        return this;
    }
}
