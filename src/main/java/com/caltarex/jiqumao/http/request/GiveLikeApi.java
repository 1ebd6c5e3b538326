/*
 * Request for work/likeUserWork carrying a target id in articleId and an int type that starts at 0
 * until setType(int) is called.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 点赞
 */
public class GiveLikeApi implements IRequestApi {

    @Override
    public String getApi() {
          return "work/likeUserWork";
    }

    /**type
     1.作品
     2.文章
     */
    private int type = 0;

    /**
     作品id
     */
    private String articleId;


    public GiveLikeApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }

    /**
     * Changes nothing and returns this, so type keeps its current value.
     */
    public GiveLikeApi setType() {
        return this;
    }
    public GiveLikeApi setType(int type) {
        this.type = type;
        return this;
    }

}
