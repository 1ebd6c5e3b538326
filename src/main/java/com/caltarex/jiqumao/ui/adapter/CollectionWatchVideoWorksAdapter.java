/*
 * Binds collected video works into rows that each host a GSY video player, the author's avatar and
 * name, an expandable caption, counters, and like, collect and follow controls. A full bind
 * through convert(holder, item) sets every view from the work bean. The payload overload handles
 * the "like" and "collection" keys: it moves that counter by one inside the bean and repaints only
 * its icon and number. mUserId, read from the cached user info, decides whether the follow control
 * may appear.
 */
package com.caltarex.jiqumao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.UserCollectionBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.adapter.viewholder.OneselfWatchVideoViewHolder;
import com.kproduce.roundcorners.CircleImageView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 收藏 视频作品Adapter
 */
public class CollectionWatchVideoWorksAdapter extends BaseQuickAdapter<UserCollectionBean.WorksBean, OneselfWatchVideoViewHolder> {


    /**
     * Payload keys for notifyItemChanged. The payload overload compares them with equals, so any
     * other string leaves the row untouched.
     */
    public static String COLLECTION = "collection";
    public static String LIKE = "like";
    /**
     * Play tag set on every row's player. Together with the play position, it tells the player
     * library which row is playing.
     */
    public static final String TAG = "RecyclerView2List";

    public CollectionWatchVideoWorksAdapter() {
        super(R.layout.oneself_watch_video_works_item_layout);

        // Taps on these ids reach the adapter's child click listener rather than the row click.
        addChildClickViewIds(R.id.other_people_video_say, R.id.other_people_video_share
                , R.id.other_people_video_back, R.id.other_people_video_collection
                , R.id.other_people_video_head_image, R.id.other_people_video_like
                , R.id.other_people_video_discuss);
    }

    /**
     * Read once when the adapter is created, so an existing adapter does not see a later change of
     * the logged-in user.
     */
    private int mUserId = CacheDataManager.getUserInfo()
            .getId();

    @Override
    protected void convert(@NotNull OneselfWatchVideoViewHolder holder, UserCollectionBean.WorksBean item) {

        // This is a static call on the library, so each bind resets the display type for all
        // players, not only this row.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

        // The bound position links the player to its row. Playback loops, and touch gestures on
        // the player are switched off.
        holder.gsyVideoOptionBuilder
                .setUrl(item.getResourceurl())
                .setLooping(true)
                .setPlayTag(TAG)
                .setIsTouchWiget(false)
                .setPlayPosition(holder.getBindingAdapterPosition())
                .build(holder.getPlayer());

        holder.getPlayer()
                .loadCoverImage(item.getHead_img());

        GlideApp.with(getContext())
                .load(item.getHeadimg())
                .centerCrop()
                .into((CircleImageView) holder.getView(R.id.other_people_video_head_image));

        holder.setText(R.id.other_people_video_name, item.getNickname());

        ExpandableTextView viewById = holder.getView(R.id.other_people_video_title);
        viewById.setContent(item.getContent());

        holder.setText(R.id.other_people_video_like_count, item.getTotallikecount() + "");

        holder.setText(R.id.other_people_video_collection_count, item.getTotalcollectcount() + "");

        holder.setText(R.id.other_people_video_discuss_count, item.getCommentNum() + "");

        // Only 0 shows the unselected icon; any other value counts as liked, and the collect flag
        // below follows the same rule.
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

        //如果不是自己的作品, 则根据接口返回的关注状态显示
        if (item.getUserid() != mUserId) {

            // setGone(id, false) makes the view visible. The follow control therefore shows only
            // on another user's work whose author is not followed yet (isFocus 0); own works and
            // followed authors hide it.
            if (item.getIsFocus() == 0) {

                holder.setGone(R.id.other_people_video_focus, false);

            } else {

                holder.setGone(R.id.other_people_video_focus, true);

            }
        }

        //如果自己的作品, 直接隐藏关注控件
        else {

            holder.setGone(R.id.other_people_video_focus, true);

        }

    }

    @Override
    protected void convert(@NotNull OneselfWatchVideoViewHolder holder, UserCollectionBean.WorksBean item, @NotNull List<?> payloads) {
        super.convert(holder, item, payloads);

        //只刷新子布局中的view
        String payload = (String) payloads.get(0);

        // Only the first payload is read, cast to String. The direction comes from the flag's
        // current value, so the flag must already hold the new state. Example: count 10 with
        // isLike just set to 1 becomes 11, while isLike 0 turns 10 into 9. The result is written
        // back into the item, and each such refresh moves the stored count again.
        if (LIKE.equals(payload)) {
            int like = item.getTotallikecount();
            if (item.getIsLike() == 0) {
                like--;
                item.setTotallikecount(like);
                holder.setImageResource(R.id.other_people_video_like, R.drawable.like_un_select);
            } else {
                like++;
                item.setTotallikecount(like);
                holder.setImageResource(R.id.other_people_video_like, R.drawable.like_select);
            }
            holder.setText(R.id.other_people_video_like_count, "" + like);
        } else if (COLLECTION.equals(payload)) {
            // Collections follow the same rule: a count of 3 with isCollect now 0 becomes 2.
            // Writing it back keeps a later full bind showing the same number.
            int colletion = item.getTotalcollectcount();

            if (item.getIsCollect() == 0) {
                colletion--;
                item.setTotalcollectcount(colletion);
                holder.setImageResource(R.id.other_people_video_collection, R.mipmap.un_collection_icon);
            } else {
                colletion++;
                item.setTotalcollectcount(colletion);
                holder.setImageResource(R.id.other_people_video_collection, R.mipmap.collection_icon);
            }

            holder.setText(R.id.other_people_video_collection_count, colletion + "");
        }
    }
}
