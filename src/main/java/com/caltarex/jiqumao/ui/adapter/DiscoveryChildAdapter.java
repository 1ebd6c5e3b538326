/*
 * Renders home works as cards in a load-more list, with a like toggle that can be redrawn in
 * place. A full bind cross-fades in the avatar and cover with Glide, fills the title, nickname and
 * like count, and picks the like icon and video badge from the bean. A partial bind with the LIKE
 * payload updates only the icon and count, and writes the adjusted count back to the bean so the
 * next full bind agrees with what is shown.
 */
package com.caltarex.jiqumao.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.HomeWorkContentBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DiscoveryChildAdapter extends BaseQuickAdapter<HomeWorkContentBean, BaseViewHolder> implements LoadMoreModule {

    protected boolean isScrolling = false;

    /**
     * Payload string sent with notifyItemChanged to request only the like refresh.
     */
    public static String LIKE = "like";

    public DiscoveryChildAdapter() {
        super(R.layout.discovery_child_item_layout);
        // Sends taps on the like icon to the child-click listener instead of the item click.
        addChildClickViewIds(R.id.discovery_child_item_give_like);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, HomeWorkContentBean item) {
        // The avatar falls back to the logo image if loading fails; the cover below fades in the
        // same way but has no fallback.
        GlideApp.with(getContext())
                .load(item.getUserimage())
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.mipmap.logo)
                .into((ImageView) baseViewHolder.getView(R.id.discovery_child_item_head_portrait));
        GlideApp.with(getContext())
                .load(item.getHead_img())
                .transition(DrawableTransitionOptions.withCrossFade())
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
    protected void convert(@NotNull BaseViewHolder holder, HomeWorkContentBean item, @NotNull List<?> payloads) {
        super.convert(holder, item, payloads);
        // Only the first payload is read, and it must be a String.
        String payload = (String) payloads.get(0);
        int giveLikeCount = item.getTotallikecount();
        // The caller must flip isLike first: with a count of 10, isLike now 1 gives 11 and isLike
        // now 0 gives 9. Other payloads leave the row untouched.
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
