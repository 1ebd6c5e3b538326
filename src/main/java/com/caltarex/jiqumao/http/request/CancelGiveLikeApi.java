/*
 * Request for work/unlikeArticle carrying an article id and an int type that starts at 0.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

public class CancelGiveLikeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "work/unlikeArticle";
    }

    /**type
     1.取消点赞文章
     */
    private int type = 0;

    /**
     文章id
     */
    private String articleId;

    public CancelGiveLikeApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }

    public CancelGiveLikeApi setType(int type) {
        this.type = type;
        return this;
    }
    /**
     * Leaves type at its current value, which is 0 unless setType(int) ran, and only returns this
     * for chaining.
     */
    public CancelGiveLikeApi setType() {
        return this;
    }
}
