/*
 * Renders works from followed users as cards in a load-more list, with a like toggle that can be
 * redrawn in place. A full bind loads the avatar and cover with Glide, fills the title, nickname
 * and like count, and picks the like icon and video badge from the bean. A partial bind with the
 * LIKE payload updates only the icon and count, and writes the adjusted count back to the bean so
 * a later full bind shows the same number.
 */
package com.caltarex.jiqumao.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.ConcernWorkContentBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 这是首页关注适配器
 */
public class ConcernAdapter extends BaseQuickAdapter<ConcernWorkContentBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Payload string a caller passes with notifyItemChanged to get the partial like refresh
     * instead of a full rebind.
     */
    public static String LIKE = "like";

    public ConcernAdapter() {
        super(R.layout.discovery_child_item_layout);
        // Registers the like icon for child clicks, so a tap on it reaches the adapter's
        // child-click listener rather than the row's item click.
        addChildClickViewIds(R.id.discovery_child_item_give_like);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, ConcernWorkContentBean item) {
        GlideApp.with(getContext())
                .load(item.getUserimage())
                .into((ImageView) baseViewHolder.getView(R.id.discovery_child_item_head_portrait));
        GlideApp.with(getContext())
                .load(item.getHead_img())
                .into((ImageView) baseViewHolder.getView(R.id.discovery_child_item_image));
        baseViewHolder.setText(R.id.discovery_child_item_title, item.getWorks_name());
        baseViewHolder.setText(R.id.discovery_child_item_name, item.getNickname());
        baseViewHolder.setText(R.id.discovery_child_item_give_count, item.getTotallikecount() + "");
        if (item.getIsLike() == 0) {
            baseViewHolder.setImageResource(R.id.discovery_child_item_give_like, R.mipmap.small_un_like);
        } else {
            baseViewHolder.setImageResource(R.id.discovery_child_item_give_like, R.mipmap.small_like);
        }
        // Type 0 hides the video badge; any other type shows it.
        if (item.getType() == 0) {
            baseViewHolder.setGone(R.id.discovery_child_item_is_video, true);
        } else {
            baseViewHolder.setGone(R.id.discovery_child_item_is_video, false);
        }
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, ConcernWorkContentBean item, @NotNull List<?> payloads) {
        super.convert(holder, item, payloads);
        // Only the first payload is read, and it must be a String.
        String payload = (String) payloads.get(0);
        int giveLikeCount = item.getTotallikecount();
        // Expects the caller to flip isLike before notifying: with a count of 5, isLike now 1
        // shows 6 and isLike now 0 shows 4. Any other payload changes nothing.
        if (LIKE.equals(payload)) {
            if (item.getIsLike() == 0) {
                --giveLikeCount;
                item.setTotallikecount(giveLikeCount);
                holder.setImageResource(R.id.discovery_child_item_give_like, R.mipmap.small_un_like);
            } else {
                ++giveLikeCount;
                item.setTotallikecount(giveLikeCount);
                holder.setImageResource(R.id.discovery_child_item_give_like, R.mipmap.small_like);
            }
            holder.setText(R.id.discovery_child_item_give_count, giveLikeCount + "");
        }
    }
}
