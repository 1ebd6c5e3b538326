/*
 * Shows a comment thread as one list of three row kinds: top-level comments, replies and a "more
 * replies" row. convert(holder, item) dispatches on the view type and casts the item to
 * CommentsListBean, CommentsListBean.ReplyBean or CommentMoreBean. It then fills text, avatar,
 * like state and dividers. The payload overload takes integer keys: the two like keys adjust and
 * repaint one row's like count, and the load-more keys switch the "more" row between its text and
 * its loading layout. Because each branch casts by view type, an item reporting a given type must
 * be of the matching class.
 */
package com.caltarex.jiqumao.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.CommentMoreBean;
import com.caltarex.jiqumao.http.response.CommentsListBean;
import com.kproduce.roundcorners.CircleImageView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class CommentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements LoadMoreModule {

    //标识二级评论加载更多
    public static int START_LOAD_MORE = 1;
    /**
     * Payload keys for the "more" row: START shows the loading layout, and END restores the count
     * text.
     */
    public static int END_LOAD_MORE = 2;

    /**
     * Payload keys for like refreshes of a comment row and a reply row. They are compared by value
     * against the unboxed Integer payload.
     */
    public static int COMMENTS_LIKE = 3;
    public static int COMMENTS_REPLY_LIKE = 4;

    public CommentAdapter() {
        // 1: 评论, 2: 评论回复, 3: 加载更多回复
        addItemType(CommentsListBean.COMMENTS, R.layout.comment_view_item_layout);
        addItemType(CommentsListBean.REPLY, R.layout.comment_reply_view_item_layout);
        addItemType(CommentsListBean.MORE, R.layout.comment_view_more_item_layout);

        // Taps on these ids, including the "more" row's count text and both like buttons, reach
        // the child click listener.
        addChildClickViewIds(R.id.comment_more_count, R.id.comment_item_layout
                , R.id.comment_reply_item_layout, R.id.comment_item_like_btn
                , R.id.comment_reply_item_like_btn);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        // Dispatch uses the view type resolved for this position. The cast in each branch
        // therefore relies on the item's class matching that type.
        switch (helper.getItemViewType()) {

            case CommentsListBean.COMMENTS: {
                bindCommentChild(helper, (CommentsListBean) item);
            }
            break;
            case CommentsListBean.REPLY: {
                bindCommentReplyChild(helper, (CommentsListBean.ReplyBean) item);
            }
            break;
            case CommentsListBean.MORE: {
                CommentMoreBean bean = (CommentMoreBean) item;

                AppCompatTextView viewById = helper.getView(R.id.comment_more_count);
                LinearLayout loadMore = helper.getView(R.id.load_more_layout);

                // A full bind always shows the count text and hides the loading layout. This
                // undoes a START_LOAD_MORE state left on a recycled holder.
                viewById.setVisibility(View.VISIBLE);
                loadMore.setVisibility(View.GONE);

                // Page 1 uses one format string and later pages use another. Both are filled with
                // the reply count.
                if (bean.getPage() == 1) {
                    viewById
                            .setText(String.format(StringUtils.getString(R.string.comments_count_more_text), bean.getReplyCount()));
                } else {
                    viewById
                            .setText(String.format(StringUtils.getString(R.string.comments_more_text), bean.getReplyCount()));
                }
            }
            break;
            default:
        }
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, @NotNull MultiItemEntity item, @NonNull @NotNull List<?> payloads) {
        super.convert(holder, item, payloads);
        //只刷新子布局中的view
        Integer payload = (Integer) payloads.get(0);
        switch (holder.getItemViewType()) {

            case CommentsListBean.COMMENTS: {
                if (COMMENTS_LIKE == payload) {

                    CommentsListBean bean = (CommentsListBean) item;

                    // The count moves with prefix operators, so the stored and shown value is
                    // already the new one. Example: prase_count 5 with isLike now 0 becomes 4, and
                    // with isLike 1 it becomes 6.
                    int like = bean.getIsLike();
                    int count = bean.getPrase_count();
                    if (like == 0) {
                        bean.setPrase_count(--count);
                        holder.setImageResource(R.id.comment_item_like, R.mipmap.commen_un_like_icon);
                    } else {
                        bean.setPrase_count(++count);
                        holder.setImageResource(R.id.comment_item_like, R.mipmap.commen_like_icon);
                    }
                    holder.setText(R.id.comment_item_like_count, count + "");
                }
            }
            break;
            case CommentsListBean.REPLY: {

                if (COMMENTS_REPLY_LIKE == payload) {

                    CommentsListBean.ReplyBean bean = (CommentsListBean.ReplyBean) item;

                    // Replies follow the same rule, using praseCount on the reply bean.
                    int like = bean.getIsLike();
                    int count = bean.getPraseCount();
                    if (like == 0) {
                        bean.setPraseCount(--count);
                        holder.setImageResource(R.id.comment_reply_item_like, R.mipmap.commen_un_like_icon);
                    } else {
                        bean.setPraseCount(++count);
                        holder.setImageResource(R.id.comment_reply_item_like, R.mipmap.commen_like_icon);
                    }
                    holder.setText(R.id.comment_reply_item_like_count, count + "");
                }
            }
            break;
            case CommentsListBean.MORE: {

                AppCompatTextView viewById = holder.getView(R.id.comment_more_count);
                LinearLayout loadMore = holder.getView(R.id.load_more_layout);

                // END_LOAD_MORE re-reads page and reply count from the bean, so values changed on
                // it before the refresh are shown. The text uses the same page 1 versus later-page
                // choice as the full bind.
                if (END_LOAD_MORE == payload) {

                    viewById.setVisibility(View.VISIBLE);
                    loadMore.setVisibility(View.GONE);

                    CommentMoreBean bean = (CommentMoreBean) item;

                    if (bean.getPage() == 1) {
                        viewById
                                .setText(String.format(StringUtils.getString(R.string.comments_count_more_text), bean.getReplyCount()));
                    } else {
                        viewById
                                .setText(String.format(StringUtils.getString(R.string.comments_more_text), bean.getReplyCount()));
                    }

                } else if (START_LOAD_MORE == payload) {

                    // START_LOAD_MORE only swaps visibility and does not read the bean.
                    viewById.setVisibility(View.GONE);
                    loadMore.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds the comment text as one spanned string: the content at 14sp in color_333333, a space,
     * then the time at 11sp in color_999999. In setFontSize, true marks the size as sp, and each
     * style call applies to the text appended just before it.
     */
    private void bindCommentChild(BaseViewHolder helper, CommentsListBean child) {

        AppCompatTextView viewById = helper.getView(R.id.comment_item_content);

        SpanUtils.with(viewById)
                .append(child.getContent())
                .setFontSize(14, true)
                .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_333333))
                .append(" ")
                .append(child.getCtime())
                .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setFontSize(11, true)
                .create();

        helper.setText(R.id.comment_item_name, child.getNickname());

        helper.setText(R.id.comment_item_like_count, child.getPrase_count() + "");

        CircleImageView headImage = helper.getView(R.id.comment_item_head_image);
        GlideApp.with(getContext())
                .load(child.getHeadimg())
                .into(headImage);

        if (child.getIsLike() == 0) {

            helper.setImageResource(R.id.comment_item_like, R.mipmap.commen_un_like_icon);

        } else {

            helper.setImageResource(R.id.comment_item_like, R.mipmap.commen_like_icon);

        }

        helper.setText(R.id.comment_item_like_count, child.getPrase_count() + "");

        // The divider under a comment is hidden when the comment has replies and shown when it has
        // none.
        if (child.getReply_count() != 0) {

            helper.setGone(R.id.item_line, true);

        } else {

            helper.setGone(R.id.item_line, false);
        }


    }

    /**
     * Reply text depends on type. Type 1 gives the content and time. Type 2 adds a "reply" label,
     * then the target nickname and a colon, before the content and time. Any other value leaves
     * whatever text the recycled view last held.
     */
    private void bindCommentReplyChild(BaseViewHolder helper, CommentsListBean.ReplyBean reply) {

        AppCompatTextView viewById = helper.getView(R.id.comment_reply_item_content);

        int type = reply.getType();

        if (1 == type) {
            SpanUtils.with(viewById)
                    .append(reply.getContent())
                    .setFontSize(14, true)
                    .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_333333))
                    .append(" ")
                    .append(reply.getCreatetime())
                    .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_999999))
                    .setFontSize(11, true)
                    .create();
        } else if (2 == type) {

            SpanUtils.with(viewById)
                    .append(getContext().getString(R.string.comments_reply))
                    .setFontSize(14, true)
                    .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_333333))
                    .append(" ")
                    .append(StringUtils.isEmpty(reply.getToNickname()) ? "" : reply.getToNickname())
                    .setFontSize(14, true)
                    .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_999999))
                    .append(":")
                    .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_333333))
                    .append("  ")
                    .append(reply.getContent())
                    .setFontSize(14, true)
                    .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_333333))
                    .append("  ")
                    .append(reply.getCreatetime())
                    .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_999999))
                    .setFontSize(11, true)
                    .create();
        }

        // The reply divider shows only when the bean asks for decoration; setGone(id, false) makes
        // it visible.
        if (reply.isShowDecoration()) {

            helper.setGone(R.id.reply_item_line, false);

        } else {

            helper.setGone(R.id.reply_item_line, true);

        }

        helper.setText(R.id.comment_reply_item_like_count, reply.getPraseCount() + "");

        if (reply.getIsLike() == 0) {

            helper.setImageResource(R.id.comment_reply_item_like, R.mipmap.commen_un_like_icon);

        } else {

            helper.setImageResource(R.id.comment_reply_item_like, R.mipmap.commen_like_icon);

        }

        helper.setText(R.id.comment_reply_item_name, reply.getFormNickname());

        CircleImageView headImage = helper.getView(R.id.comment_reply_item_head_image);
        GlideApp.with(getContext())
                .load(reply.getFormHeadImg())
                .into(headImage);
    }
}
