/*
 * Plays a user's liked works as full video pages, with one GSY player per row, and refreshes like
 * and collect state in place. A full bind sets up the player from the bean's URL and cover, loads
 * the author avatar, fills the text and counters, and decides the like, collect and follow views.
 * The follow button compares the author with the user id cached when the adapter was built. A
 * partial bind with the LIKE or COLLECTION payload redraws just that icon and count, and writes
 * the adjusted count back into the bean.
 */
package com.caltarex.jiqumao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.UserLikeBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.adapter.viewholder.OneselfWatchVideoViewHolder;
import com.kproduce.roundcorners.CircleImageView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 这是喜欢的作品适配器
 */
public class LikeWatchVideoWorksAdapter extends BaseQuickAdapter<UserLikeBean, OneselfWatchVideoViewHolder> {

    /**
     * Payload strings passed with notifyItemChanged to select the like or the collect partial
     * refresh.
     */
    public static String LIKE = "like";
    public static String COLLECTION = "collection";
    public static final String TAG = "RecyclerView2List";

    /**
     * Read once in the constructor from cached user info; a later change to that info is not seen
     * here.
     */
    private int mUserId;

    public LikeWatchVideoWorksAdapter() {
        super(R.layout.oneself_watch_video_works_item_layout);
        mUserId = CacheDataManager.getUserInfo().getId();
        // Seven page controls report taps through the child-click listener, among them back,
        // share, avatar, like, collect and comment.
        addChildClickViewIds(R.id.other_people_video_say, R.id.other_people_video_share,
                R.id.other_people_video_back, R.id.other_people_video_collection,
                R.id.other_people_video_head_image, R.id.other_people_video_like,
                R.id.other_people_video_discuss);
    }

    @Override
    protected void convert(@NotNull OneselfWatchVideoViewHolder holder, UserLikeBean item) {
        // Display type is a global player setting, not a per-row one, so each bind resets it to
        // default scaling.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // The builder belongs to the view holder and is reused, so every setting is reapplied on
        // each bind before build attaches it to this row's player.
        holder.gsyVideoOptionBuilder.setUrl(item.getResourceurl())
                .setLooping(true)
                .setPlayTag(TAG)//防止错位设置
                .setIsTouchWiget(false)//防止错位设置
                .setPlayPosition(holder.getBindingAdapterPosition())//防止错位设置
                .build(holder.getPlayer());
        holder.getPlayer().loadCoverImage(item.getHead_img());
        GlideApp.with(getContext())
                .load(item.getUserimage())
                .centerCrop()
                .into((CircleImageView) holder.getView(R.id.other_people_video_head_image));
        holder.setText(R.id.other_people_video_name, item.getNickname());
        ExpandableTextView titleContent = holder.getView(R.id.other_people_video_title);
        titleContent.setContent(item.getContent());
        holder.setText(R.id.other_people_video_like_count, item.getTotallikecount() + "");
        holder.setText(R.id.other_people_video_collection_count, item.getTotalcollectcount() + "");
        holder.setText(R.id.other_people_video_discuss_count, item.getCommentNum() + "");
        if (item.getIsLike() == 0) {
            holder.setImageResource(R.id.other_people_video_like, R.drawable.like_un_select);
        } else {
            holder.setImageResource(R.id.other_people_video_like, R.drawable.like_select);
        }
        if (item.getIsCollect() == 0) {
            holder.setImageResource(R.id.other_people_video_collection, R.mipmap.un_collection_icon);
        } else {
            holder.setImageResource(R.id.other_people_video_collection, R.mipmap.collection_icon);
        }
        // The follow button shows only on another user's work whose author is not followed yet
        // (isFocus 0); own works and followed authors hide it.
        if (item.getUser_id() != mUserId) {
            if (item.getIsFocus() == 0) {
                holder.setGone(R.id.other_people_video_focus, false);
            } else {
                holder.setGone(R.id.other_people_video_focus, true);
            }
        } else {
            holder.setGone(R.id.other_people_video_focus, true);
        }
    }

    @Override
    protected void convert(@NotNull OneselfWatchVideoViewHolder holder, UserLikeBean item, @NotNull List<?> payloads) {
        super.convert(holder, item, payloads);
        // Only the first payload is read, and it must be a String; other strings change nothing.
        String payload = (String) payloads.get(0);
        // The caller must flip the flag before notifying: 12 likes with isLike now 1 shows 13, and
        // with isLike now 0 shows 11. The collect branch below works the same way on the collect
        // count.
        if (LIKE.equals(payload)) {
            int giveLikeCount = item.getTotallikecount();
            if (item.getIsLike() == 0) {
                --giveLikeCount;
                item.setTotallikecount(giveLikeCount);
                holder.setImageResource(R.id.other_people_video_like, R.drawable.like_un_select);
            } else {
                ++giveLikeCount;
                item.setTotallikecount(giveLikeCount);
                holder.setImageResource(R.id.other_people_video_like, R.drawable.like_select);
            }
            holder.setText(R.id.other_people_video_like_count, giveLikeCount + "");
        } else if (COLLECTION.equals(payload)) {
            int collectCount = item.getTotalcollectcount();
            if (item.getIsCollect() == 0) {
                --collectCount;
                item.setTotalcollectcount(collectCount);
                holder.setImageResource(R.id.other_people_video_collection, R.mipmap.un_collection_icon);
            } else {
                ++collectCount;
                item.setTotalcollectcount(collectCount);
                holder.setImageResource(R.id.other_people_video_collection, R.mipmap.collection_icon);
            }
            holder.setText(R.id.other_people_video_collection_count, collectCount + "");
        }
    }
}
