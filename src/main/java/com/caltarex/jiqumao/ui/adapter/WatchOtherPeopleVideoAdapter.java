/*
 * Drives a paged list of other users' videos. Each full bind configures the holder's GSY player
 * with the video URL, looping and cover. It then fills in the avatar, nickname, expandable
 * caption, the like, collect and comment counts, the icon states and the follow button. Partial
 * binds keyed by LIKE or COLLECTION move one count by one and store the new value in the item. A
 * partial bind keyed by FOCUS recomputes only the follow button. The current user's id, captured
 * once at construction, hides the follow button on the user's own videos. LoadMoreModule enables
 * paging.
 */
package com.caltarex.jiqumao.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.WatchOtherVideoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.adapter.viewholder.WatchOtherPeopleVideoHolder;
import com.kproduce.roundcorners.CircleImageView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.List;

/**
 * 查看他人的视频
 */
public class WatchOtherPeopleVideoAdapter extends BaseQuickAdapter<WatchOtherVideoBean, WatchOtherPeopleVideoHolder> implements LoadMoreModule {


    /**
     * Same play-tag string as PraiseCollectingWatchVideoWorksAdapter.TAG, so players built by
     * either adapter carry the same tag.
     */
    public static final String TAG = "RecyclerView2List";

    //点赞
    public static String LIKE = "like";
    //收藏
    public static String COLLECTION = "collection";
    //关注
    public static String FOCUS = "focus";

    /**
     * 用户id
     */
    private int mUserId;

    public WatchOtherPeopleVideoAdapter() {
        super(R.layout.watch_other_people_video_item_layout);
        // Captured once here, so later rows compare against the user cached at construction;
        // getUserInfo must return a non-null user.
        mUserId = CacheDataManager.getUserInfo().getId();
        // Unlike the collected-works adapter, this list also registers the follow button for child
        // clicks.
        addChildClickViewIds(R.id.other_people_video_say, R.id.other_people_video_share, R.id.other_people_video_back,
                R.id.other_people_video_collection, R.id.other_people_video_head_image, R.id.other_people_video_like
                , R.id.other_people_video_discuss, R.id.other_people_video_focus);
    }

    @Override
    protected void convert(WatchOtherPeopleVideoHolder holder, WatchOtherVideoBean otherVideoBean) {
        //增加封面
        //非全屏制式
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

        // The holder's builder is reused on each bind; giving it this video's URL and the current
        // binding position, then building into the holder's player, points that player at this
        // item.
        holder.gsyVideoOptionBuilder
                .setUrl(otherVideoBean.getResourceurl())
                .setLooping(true)
                .setPlayTag(TAG)
                .setIsTouchWiget(false)
                .setPlayPosition(holder.getBindingAdapterPosition())
                .build(holder.getPlayer());
        holder.getPlayer().loadCoverImage(otherVideoBean.getHead_img());

        //用户头像加载
        GlideApp.with(getContext())
                .load(otherVideoBean.getHeadimg())
                .centerCrop()
                .into((CircleImageView) holder.getView(R.id.other_people_video_head_image));

        ((ExpandableTextView) holder.getView(R.id.other_people_video_title)).setContent(otherVideoBean.getContent());

        holder.setText(R.id.other_people_video_name, otherVideoBean.getNickname());

        //点赞数量
        holder.setText(R.id.other_people_video_like_count, otherVideoBean.getTotallikecount() + "");

        //收藏数量
        holder.setText(R.id.other_people_video_collection_count, otherVideoBean.getTotalcollectcount() + "");

        //评论数量
        holder.setText(R.id.other_people_video_discuss_count, otherVideoBean.getCommentNum() + "");

        //点赞UI切换
        if (otherVideoBean.getIsLike() == 0) {
            // Any nonzero isLike shows the selected icon; isCollect below uses the same 0 or
            // nonzero rule.
            holder.setImageResource(R.id.other_people_video_like, R.drawable.like_un_select);
        } else {
            holder.setImageResource(R.id.other_people_video_like, R.drawable.like_select);
        }

        //收藏ui切换
        if (otherVideoBean.getIsCollect() == 0) {
            holder.setImageResource(R.id.other_people_video_collection, R.mipmap.un_collection_icon);
        } else {
            holder.setImageResource(R.id.other_people_video_collection, R.mipmap.collection_icon);
        }

        //关注UI切换
        if (otherVideoBean.getUserid() != mUserId) {
            // The follow button is visible only for another user's video whose isFocus is 0, and
            // is hidden otherwise.
            if (otherVideoBean.getIsFocus() == 0) {
                holder.setGone(R.id.other_people_video_focus, false);
            } else {
                holder.setGone(R.id.other_people_video_focus, true);
            }
        } else {
            holder.setGone(R.id.other_people_video_focus, true);
        }


    }

    @Override
    protected void convert(@NonNull WatchOtherPeopleVideoHolder holder, WatchOtherVideoBean otherVideoBean, @NonNull List<?> payloads) {
        super.convert(holder, otherVideoBean, payloads);
        // Only the first payload is read, and it must be a String; a value matching none of the
        // three constants changes nothing.
        String change = (String) payloads.get(0);
        int num;
        // isLike is taken as already flipped: 30 likes with isLike now 1 become 31, written back
        // into the item and shown.
        if (LIKE.equals(change)) {
            num = otherVideoBean.getTotallikecount();
            if (otherVideoBean.getIsLike() == 0) {
                otherVideoBean.setTotallikecount(--num);
                holder.setImageResource(R.id.other_people_video_like, R.drawable.like_un_select);
            } else {
                otherVideoBean.setTotallikecount(++num);
                holder.setImageResource(R.id.other_people_video_like, R.drawable.like_select);
            }
            holder.setText(R.id.other_people_video_like_count, num + "");
        } else if (COLLECTION.equals(change)) {
            // Same rule for collects: 9 collects with isCollect now 0 become 8.
            num = otherVideoBean.getTotalcollectcount();
            if (otherVideoBean.getIsCollect() == 0) {
                otherVideoBean.setTotalcollectcount(--num);
                holder.setImageResource(R.id.other_people_video_collection, R.mipmap.un_collection_icon);
            } else {
                otherVideoBean.setTotalcollectcount(++num);
                holder.setImageResource(R.id.other_people_video_collection, R.mipmap.collection_icon);
            }
            holder.setText(R.id.other_people_video_collection_count, num + "");
        } else if (FOCUS.equals(change)) {
            // FOCUS repeats the full bind's follow rule on the item's current isFocus and changes
            // no counts; for example, once isFocus is 1 the button is hidden.
            if (otherVideoBean.getUserid() != mUserId) {
                if (otherVideoBean.getIsFocus() == 0) {
                    holder.setGone(R.id.other_people_video_focus, false);
                } else {
                    holder.setGone(R.id.other_people_video_focus, true);
                }
            } else {
                holder.setGone(R.id.other_people_video_focus, true);
            }
        }
    }
}
