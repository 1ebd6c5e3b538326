/*
 * Drives a paged list of video works the user liked or collected. Each full bind configures the
 * holder's GSY player with the work's URL, looping and cover. It then fills in the avatar,
 * nickname, expandable caption, the like, collect and comment counts, the icon states and the
 * follow button. Partial binds keyed by LIKE or COLLECTION move one count by one and store it back
 * into the item. The current user's id, read once when the adapter is built, decides whether the
 * follow button may show.
 */
package com.caltarex.jiqumao.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.PrainseCollectionBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.adapter.viewholder.OneselfWatchVideoViewHolder;
import com.kproduce.roundcorners.CircleImageView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.List;

/**
 * 点赞或收藏视频作品viewpage的列表适配器
 */
public class PraiseCollectingWatchVideoWorksAdapter extends BaseQuickAdapter<PrainseCollectionBean.WorkBean, OneselfWatchVideoViewHolder> {


    /**
     * Play tag set on every player built here, given together with the row's binding position.
     */
    public static final String TAG = "RecyclerView2List";

    //点赞
    public static String LIKE = "like";
    //收藏
    public static String COLLECTION = "collection";


    /**
     * 用户id
     */
    private int mUserId;

    public PraiseCollectingWatchVideoWorksAdapter() {
        super(R.layout.oneself_watch_video_works_item_layout);
        // Read only once, so rows are compared against the user who was cached when the adapter
        // was created; getUserInfo must return a non-null user here.
        mUserId = CacheDataManager.getUserInfo().getId();
        // Registers the comment input, share, back, collect, avatar, like and comment views for
        // child clicks; the follow button is not in this list.
        addChildClickViewIds(R.id.other_people_video_say, R.id.other_people_video_share, R.id.other_people_video_back,
                R.id.other_people_video_collection, R.id.other_people_video_head_image, R.id.other_people_video_like, R.id.other_people_video_discuss);
    }

    @Override
    protected void convert(OneselfWatchVideoViewHolder holder, PrainseCollectionBean.WorkBean workBean) {
        //增加封面
        //非全屏制式
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

        // The builder is a field of the holder and is reused on every bind; setting this work's
        // URL and the current binding position, then building into the holder's player, points
        // that player at this item.
        holder.gsyVideoOptionBuilder
                .setUrl(workBean.getResourceurl())
                .setLooping(true)
                .setPlayTag(TAG)
                .setIsTouchWiget(false)
                .setPlayPosition(holder.getBindingAdapterPosition())
                .build(holder.getPlayer());
        holder.getPlayer().loadCoverImage(workBean.getHead_img());

        //用户头像加载
        GlideApp.with(getContext())
                .load(workBean.getUserimage())
                .centerCrop()
                .into((CircleImageView) holder.getView(R.id.other_people_video_head_image));


        holder.setText(R.id.other_people_video_name, workBean.getNickname());
        ((ExpandableTextView) holder.getView(R.id.other_people_video_title)).setContent(workBean.getContent());

        //点赞数量
        holder.setText(R.id.other_people_video_like_count, workBean.getTotallikecount() + "");

        //收藏数量
        holder.setText(R.id.other_people_video_collection_count, workBean.getTotalcollectcount() + "");

        //评论数量
        holder.setText(R.id.other_people_video_discuss_count, workBean.getCommentNum() + "");

        //点赞UI切换
        if (workBean.getIsLike() == 0) {
            // Any nonzero isLike shows the selected icon; isCollect below follows the same 0 or
            // nonzero rule.
            holder.setImageResource(R.id.other_people_video_like, R.drawable.like_un_select);
        } else {
            holder.setImageResource(R.id.other_people_video_like, R.drawable.like_select);
        }

        //收藏ui切换
        if (workBean.getIsCollect() == 0) {
            holder.setImageResource(R.id.other_people_video_collection, R.mipmap.un_collection_icon);
        } else {
            holder.setImageResource(R.id.other_people_video_collection, R.mipmap.collection_icon);
        }

        //关注UI切换
        if (workBean.getUserid() != mUserId) {
            // The follow button shows only when the author is someone else and isFocus is 0; for
            // the user's own work, or an author already followed, it is hidden.
            if (workBean.getIsFocus() == 0) {
                holder.setGone(R.id.other_people_video_focus, false);
            } else {
                holder.setGone(R.id.other_people_video_focus, true);
            }
        } else {
            holder.setGone(R.id.other_people_video_focus, true);
        }
    }

    @Override
    protected void convert(@NonNull OneselfWatchVideoViewHolder holder, PrainseCollectionBean.WorkBean workBean, @NonNull List<?> payloads) {
        super.convert(holder, workBean, payloads);
        // Only the first payload is read, and it must be a String; a value matching neither
        // constant leaves the row unchanged.
        String change = (String) payloads.get(0);
        int num;
        // isLike is taken as already flipped: with 12 likes and isLike now 0 the count becomes 11,
        // and it is stored in the item so a later full bind also shows 11.
        if (LIKE.equals(change)) {
            num = workBean.getTotallikecount();
            if (workBean.getIsLike() == 0) {
                workBean.setTotallikecount(--num);
                holder.setImageResource(R.id.other_people_video_like, R.drawable.like_un_select);
            } else {
                workBean.setTotallikecount(++num);
                holder.setImageResource(R.id.other_people_video_like, R.drawable.like_select);
            }
            holder.setText(R.id.other_people_video_like_count, num + "");
        } else if (COLLECTION.equals(change)) {
            // Collects follow the same rule: 4 collects with isCollect now 1 become 5.
            num = workBean.getTotalcollectcount();
            if (workBean.getIsCollect() == 0) {
                workBean.setTotalcollectcount(--num);
                holder.setImageResource(R.id.other_people_video_collection, R.mipmap.un_collection_icon);
            } else {
                workBean.setTotalcollectcount(++num);
                holder.setImageResource(R.id.other_people_video_collection, R.mipmap.collection_icon);
            }
            holder.setText(R.id.other_people_video_collection_count, num + "");
        }
    }
}
