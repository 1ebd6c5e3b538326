/*
 * Binds video works linked from comment notifications into rows that each host a GSY video player.
 * Each row shows the author's avatar and name, an expandable caption, like, collect and comment
 * counts, and like, collect and follow controls. A full bind reads every value from the work bean.
 * A bind with the "like" or "collection" payload moves only that counter by one inside the bean
 * and repaints its icon and number. mUserId, captured from the cached user info when the adapter
 * is created, hides the follow control on the user's own works.
 */
package com.caltarex.jiqumao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.CommentsAtMessageBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.adapter.viewholder.OneselfWatchVideoViewHolder;
import com.kproduce.roundcorners.CircleImageView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * desc   :评论@消息 视频作品Adapter
 */
public class CommentsAtWatchVideoWorksAdapter extends BaseQuickAdapter<CommentsAtMessageBean.WorkBean, OneselfWatchVideoViewHolder> {

    /**
     * Payload strings matched with equals in the payload overload; any other value is ignored
     * there.
     */
    public static String COLLECTION = "collection";
    public static String LIKE = "like";
    /**
     * This is the same play tag string the collection video adapter uses. Together with each row's
     * play position, it identifies the playing row.
     */
    public static final String TAG = "RecyclerView2List";

    public CommentsAtWatchVideoWorksAdapter() {
        super(R.layout.oneself_watch_video_works_item_layout);

        // Taps on these ids reach the child click listener instead of the row click.
        addChildClickViewIds(R.id.other_people_video_say, R.id.other_people_video_share
                , R.id.other_people_video_back, R.id.other_people_video_collection
                , R.id.other_people_video_head_image, R.id.other_people_video_like
                , R.id.other_people_video_discuss);
    }

    /**
     * Captured once at construction, so a later change of the logged-in user is not reflected
     * here.
     */
    private int mUserId = CacheDataManager.getUserInfo()
            .getId();

    @Override
    protected void convert(@NotNull OneselfWatchVideoViewHolder holder, CommentsAtMessageBean.WorkBean bean) {

        // Static call on the library, so every row bind resets the display type for all players.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

        // The bound position lets the player library match this player to its row. Playback loops,
        // and touch gestures on the player are off.
        holder.gsyVideoOptionBuilder
                .setUrl(bean.getResourceurl())
                .setLooping(true)
                .setPlayTag(TAG)
                .setIsTouchWiget(false)
                .setPlayPosition(holder.getBindingAdapterPosition())
                .build(holder.getPlayer());

        holder.getPlayer()
                .loadCoverImage(bean.getHead_img());

        GlideApp.with(getContext())
                .load(bean.getHeadimg())
                .centerCrop()
                .into((CircleImageView) holder.getView(R.id.other_people_video_head_image));

        holder.setText(R.id.other_people_video_name, bean.getNickname());

        ExpandableTextView viewById = holder.getView(R.id.other_people_video_title);
        viewById.setContent(bean.getContent());

        holder.setText(R.id.other_people_video_like_count, bean.getTotallikecount() + "");

        holder.setText(R.id.other_people_video_collection_count, bean.getTotalcollectcount() + "");

        holder.setText(R.id.other_people_video_discuss_count, bean.getCommentNum() + "");

        // Any nonzero flag shows the selected like icon; the collect flag below works the same
        // way.
        if (bean.getIsLike() == 0) {

            holder.setImageResource(R.id.other_people_video_like, R.drawable.like_un_select);

        } else {

            holder.setImageResource(R.id.other_people_video_like, R.drawable.like_select);

        }


        if (bean.getIsCollect() == 0) {

            holder.setImageResource(R.id.other_people_video_collection, R.mipmap.un_collection_icon);

        } else {

            holder.setImageResource(R.id.other_people_video_collection, R.mipmap.collection_icon);

        }


        //如果不是自己的作品
        if (bean.getUserid() != mUserId) {

            // The follow control (setGone false means visible) shows only on another user's work
            // whose author is not followed yet. In all other cases it is hidden.
            if (bean.getIsFocus() == 0) {

                holder.setGone(R.id.other_people_video_focus, false);

            } else {

                holder.setGone(R.id.other_people_video_focus, true);

            }
        }

        //如果自己的作品
        else {

            holder.setGone(R.id.other_people_video_focus, true);

        }

    }

    @Override
    protected void convert(@NotNull OneselfWatchVideoViewHolder holder, CommentsAtMessageBean.WorkBean bean, @NotNull List<?> payloads) {
        super.convert(holder, bean, payloads);

        //只刷新子布局中的view
        String payload = (String) payloads.get(0);

        // The first payload is cast to String. The direction of the change is read from the flag,
        // which must already hold its new value. Example: a count of 7 with isLike set to 0
        // becomes 6, and with isLike 1 it becomes 8. The result is stored back so a later full
        // bind agrees.
        if (LIKE.equals(payload)) {
            int like = bean.getTotallikecount();
            if (bean.getIsLike() == 0) {
                like--;
                bean.setTotallikecount(like);
                holder.setImageResource(R.id.other_people_video_like, R.drawable.like_un_select);
            } else {
                like++;
                bean.setTotallikecount(like);
                holder.setImageResource(R.id.other_people_video_like, R.drawable.like_select);
            }
            holder.setText(R.id.other_people_video_like_count, "" + like);
        } else if (COLLECTION.equals(payload)) {
            // Collect counts follow the same rule: isCollect 1 turns 2 into 3, and isCollect 0
            // turns it into 1.
            int colletion = bean.getTotalcollectcount();

            if (bean.getIsCollect() == 0) {
                colletion--;
                bean.setTotalcollectcount(colletion);
                holder.setImageResource(R.id.other_people_video_collection, R.mipmap.un_collection_icon);
            } else {
                colletion++;
                bean.setTotalcollectcount(colletion);
                holder.setImageResource(R.id.other_people_video_collection, R.mipmap.collection_icon);
            }

            holder.setText(R.id.other_people_video_collection_count, colletion + "");
        }
    }
}
