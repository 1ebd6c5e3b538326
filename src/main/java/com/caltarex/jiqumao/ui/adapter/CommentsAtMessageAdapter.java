/*
 * Lists comment notifications, one row per comment. Each row shows the commenter's avatar, the
 * work's cover image, the name, a fixed label with the time, the comment text and a like button.
 * convert fills every view, while the payload overload handles only the "like" key by repainting
 * the like icon.
 */
package com.caltarex.jiqumao.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.CommentsAtMessageBean;
import com.kproduce.roundcorners.CircleImageView;
import com.kproduce.roundcorners.RoundImageView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * desc : 评论@消息页面
 */
public class CommentsAtMessageAdapter extends BaseQuickAdapter<CommentsAtMessageBean, BaseViewHolder> implements LoadMoreModule {

    public static String LIKE = "like";

    public CommentsAtMessageAdapter() {

        super(R.layout.comments_at_message_item_layout);

        // Taps on the reply button, like button and avatar reach the child click listener.
        addChildClickViewIds(R.id.comments_at_item_reply, R.id.comments_at_item_like, R.id.comments_at_item_head_image);

    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, CommentsAtMessageBean bean) {

        GlideApp.with(getContext())
                .load(bean.getHeadimg())
                .into((CircleImageView) holder.getView(R.id.comments_at_item_head_image));

        // getWork() is dereferenced directly, so each bean must carry its work.
        GlideApp.with(getContext())
                .load(bean.getWork().getHead_img())
                .into((RoundImageView) holder.getView(R.id.comments_at_item_work_image));

        holder.setText(R.id.comments_at_item_name, bean.getNickname());

        // A fixed label joined to the creation time with a single space.
        holder.setText(R.id.comments_at_item_remake, "评论了你的笔记" + " " + bean.getCreatetime());

        holder.setText(R.id.comments_at_item_content, bean.getContent());

        // Only 0 shows the plain icon; any other value shows the liked icon.
        if (bean.getCommentIsLike() == 0) {

            holder.setImageResource(R.id.comments_at_item_like, R.mipmap.comments_at_like_icon);

        } else {

            holder.setImageResource(R.id.comments_at_item_like, R.mipmap.commen_like_icon);
        }
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, @NotNull CommentsAtMessageBean item, @NonNull @NotNull List<?> payloads) {
        super.convert(holder, item, payloads);

        //只刷新子布局中的view
        String payload = (String) payloads.get(0);
        // Only the first payload is read, cast to String, and any other key leaves the row as it
        // was. Only the icon changes, since this row shows no like count.
        if (LIKE.equals(payload)) {

            if (item.getCommentIsLike() == 0) {

                holder.setImageResource(R.id.comments_at_item_like, R.mipmap.comments_at_like_icon);

            } else {

                holder.setImageResource(R.id.comments_at_item_like, R.mipmap.commen_like_icon);
            }
        }
    }
}
