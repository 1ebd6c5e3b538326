/*
 * Lists the works the user has collected. Each row has a cover, author avatar, title, author name
 * and like count with an icon, and both the icon and the count are registered for taps. After the
 * host toggles isLike and notifies with LIKE, the payload bind moves the stored like count by one
 * toward the new flag and repaints the icon and number.
 */
package com.caltarex.jiqumao.ui.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.UserCollectionBean;
import com.kproduce.roundcorners.CircleImageView;

import java.util.List;

public class PersonalCollectionAdapter extends BaseQuickAdapter<UserCollectionBean.WorksBean, BaseViewHolder> {
    /**
     * String payload key, compared with equals.
     */
    public static String LIKE="like";

    public PersonalCollectionAdapter() {
        super(R.layout.personal_collection_item_layout);
        // Both the like icon and its count number are tap targets, so tapping either one reaches
        // the host's listener.
        addChildClickViewIds(R.id.personal_collection_item_give_like,R.id.personal_collection_item_give_count);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserCollectionBean.WorksBean item) {
        AppCompatImageView im=holder.getView(R.id.personal_collection_item_image);
        CircleImageView head=holder.getView(R.id.personal_collection_item_head_portrait);
        // The cover comes from head_img and the avatar from headimg, two separate fields.
        GlideApp.with(getContext())
                .load(item.getHead_img())
                .into(im);
        GlideApp.with(getContext())
                .load(item.getHeadimg())
                .into(head);
        holder.setText(R.id.personal_collection_item_title,item.getWorks_name());
        holder.setText(R.id.personal_collection_item_user_name,item.getNickname());
        // The +"" makes the count text; an int argument would be taken as a string resource id.
        holder.setText(R.id.personal_collection_item_give_count,item.getTotallikecount()+"");
        if (item.getIsLike()==0){
            holder.setImageResource(R.id.personal_collection_item_give_like,R.mipmap.small_un_like);
        }else {
            holder.setImageResource(R.id.personal_collection_item_give_like,R.mipmap.small_like);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, UserCollectionBean.WorksBean item, List<?> payloads) {
        super.convert(holder, item, payloads);
       // The first payload is cast to String. The like count is read up front but is only changed
       // when the payload is LIKE.
       String payload=(String)payloads.get(0);
       int likeCount=item.getTotallikecount();
        if (LIKE.equals(payload)){
            // The flag already holds its new value. With 7 likes and isLike now 1, the count
            // becomes 8; if isLike is now 0, it becomes 6. In both cases the new count is written
            // back to the item.
            if (item.getIsLike()==0){
                likeCount=likeCount-1;
                item.setTotallikecount(likeCount);
                holder.setImageResource(R.id.personal_collection_item_give_like,R.mipmap.small_un_like);
            }else {
                likeCount=likeCount+1;
                item.setTotallikecount(likeCount);
                holder.setImageResource(R.id.personal_collection_item_give_like,R.mipmap.small_like);
            }
            holder.setText(R.id.personal_collection_item_give_count,likeCount+"");
        }
    }
}
