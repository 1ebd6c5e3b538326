/*
 * Drives a full-screen video feed of one user's works. Each row sets up the GSY player from the
 * holder's option builder with the work's URL and cover, then fills in the author avatar, name,
 * expandable caption and the like, collect and comment counts. Seven controls forward taps to the
 * child-click listener. When the host flips a work's like or collect flag and notifies with LIKE
 * or COLLECTION, the payload bind moves the stored count by one and repaints just that icon and
 * number. The flag must therefore be changed before the notification.
 */
package com.caltarex.jiqumao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.UserWorksBean;
import com.caltarex.jiqumao.ui.adapter.viewholder.OneselfWatchVideoViewHolder;
import com.kproduce.roundcorners.CircleImageView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.List;

public class OneselfWatchVideoWorksAdapter extends BaseQuickAdapter<UserWorksBean, OneselfWatchVideoViewHolder> {
    /**
     * RecyclerView 实现的列表
     */
    public static final String TAG = "RecyclerView2List";

    /**
     * String payloads compared with equals, so any String with the same text selects the branch.
     */
    public static String LIKE="like";
    public static String COLLECTION="collection";

    public OneselfWatchVideoWorksAdapter() {
        super(R.layout.oneself_watch_video_works_item_layout);
        // These seven ids (say, share, back, collection, head image, like, discuss) are the only
        // views whose taps reach the child-click listener.
        addChildClickViewIds(R.id.other_people_video_say, R.id.other_people_video_share
                , R.id.other_people_video_back, R.id.other_people_video_collection, R.id.other_people_video_head_image
                , R.id.other_people_video_like,R.id.other_people_video_discuss);
    }

    @Override
    protected void convert(OneselfWatchVideoViewHolder myViewHolder, UserWorksBean item) {
        // Resets the GSY display mode to default before each bind. This is a static setting shared
        // by every player.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // Looping is on and touch gestures are off. The shared TAG and the row's current binding
        // position are handed to the player together, so each row is identified by that pair.
        myViewHolder.gsyVideoOptionBuilder.setUrl(item.getResourceurl())
                .setLooping(true)
                .setPlayTag(TAG)
                .setIsTouchWiget(false)
                .setPlayPosition(myViewHolder.getBindingAdapterPosition())
                .build(myViewHolder.getPlayer());
        // The cover from head_img is shown in the player until playback starts.
        myViewHolder.getPlayer().loadCoverImage(item.getHead_img());
        GlideApp.with(getContext())
                .load(item.getUserimage())
                .centerCrop()
                .into( (CircleImageView)myViewHolder.getView(R.id.other_people_video_head_image));
        myViewHolder.setText(R.id.other_people_video_name,item.getNickname());
        // The caption is an expandable text view, which takes its text through setContent rather
        // than setText.
        ExpandableTextView title=  myViewHolder.getView(R.id.other_people_video_title);
        title.setContent(item.getContent());
        // Each count is turned into a String with +"" because the holder's setText with an int
        // argument treats it as a string resource id.
        myViewHolder.setText(R.id.other_people_video_like_count,item.getTotallikecount()+"");
        myViewHolder.setText(R.id.other_people_video_collection_count,item.getTotalcollectcount()+"");
        myViewHolder.setText(R.id.other_people_video_discuss_count,item.getCommentNum()+"");
        // isLike 0 shows the unselected heart and any other value shows the selected one. The
        // collect icon below follows the same 0 or nonzero rule.
        if (item.getIsLike()==0){
            myViewHolder.setImageResource(R.id.other_people_video_like,R.drawable.like_un_select);
        }else {
            myViewHolder.setImageResource(R.id.other_people_video_like,R.drawable.like_select);
        }
        if (item.getIsCollect()==0){
            myViewHolder.setImageResource(R.id.other_people_video_collection,R.mipmap.un_collection_icon);
        }else {
            myViewHolder.setImageResource(R.id.other_people_video_collection,R.mipmap.collection_icon);
        }
    }

    @Override
    protected void convert(OneselfWatchVideoViewHolder holder, UserWorksBean item, List<?> payloads) {
        super.convert(holder, item, payloads);
        // The first payload must be a String. A payload that matches neither key leaves the row
        // unchanged.
        String payload=(String)payloads.get(0);
        // The flag is read after the host has already toggled it. If it is now 0 the user just
        // un-liked, so the count drops by one; otherwise it rises by one. For example, with 10
        // likes and isLike changed from 0 to 1, the count becomes 11 and is written back to the
        // item, so a later full bind also shows 11.
        if (LIKE.equals(payload)){
            int likeCount=item.getTotallikecount();
            if (item.getIsLike()==0){
                likeCount=likeCount-1;
                item.setTotallikecount(likeCount);
                holder.setImageResource(R.id.other_people_video_like,R.drawable.like_un_select);
            }else {
                likeCount=likeCount+1;
                item.setTotallikecount(likeCount);
                holder.setImageResource(R.id.other_people_video_like,R.drawable.like_select);
            }
            holder.setText(R.id.other_people_video_like_count,likeCount+"");
        }else if (COLLECTION.equals(payload)){
            int collection=item.getTotalcollectcount();
            if (item.getIsCollect()==0){
                collection=collection-1;
                item.setTotalcollectcount(collection);
                holder.setImageResource(R.id.other_people_video_collection,R.mipmap.un_collection_icon);
            }else {
                collection=collection+1;
                item.setTotalcollectcount(collection);
                holder.setImageResource(R.id.other_people_video_collection,R.mipmap.collection_icon);
            }
            holder.setText(R.id.other_people_video_collection_count,collection+"");
        }
    }
}
