/*
 * List entry that stands for the collapsed replies under one comment, carrying how many replies
 * there are and where the next load should start.
 */
package com.caltarex.jiqumao.http.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 评论列表里“展开更多回复”的一行（item type 3）。position 是所属评论在已加载评论里的下标，page 是下一次要加载的回复页。
 */
public class CommentMoreBean implements MultiItemEntity {

    private int replyCount;
    private int position;
    private int page;

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getItemType() {
        // The type is fixed, so all such rows share one item type.
        return CommentsListBean.MORE;
    }
}
