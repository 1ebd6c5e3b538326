/*
 * Shows the works the user has liked, each row with a cover, author avatar, title, author name,
 * like count and a small like icon. Data flows one way from UserLikeBean into the row, with no tap
 * ids or partial binds.
 */
package com.caltarex.jiqumao.ui.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.UserLikeBean;
import com.kproduce.roundcorners.CircleImageView;

/**
 * @功能描述： 个人喜欢
 */

public class PersonalLikeAdapter extends BaseQuickAdapter<UserLikeBean, BaseViewHolder> {
    public PersonalLikeAdapter() {
        super(R.layout.personal_like_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserLikeBean item) {
        AppCompatImageView im=holder.getView(R.id.personal_like_item_image);
        CircleImageView head=holder.getView(R.id.personal_like_item_head_portrait);
        GlideApp.with(getContext())
                .load(item.getHead_img())
                .into(im);
        // The avatar comes from userimage and the cover from head_img.
        GlideApp.with(getContext())
                .load(item.getUserimage())
                .into(head);
        holder.setText(R.id.personal_like_item_title,item.getWorks_name());
        holder.setText(R.id.personal_like_item_user_name,item.getNickname());
        // The +"" makes the count text; an int argument would be taken as a string resource id.
        holder.setText(R.id.personal_like_item_give_count,item.getTotallikecount()+"");
        // The icon follows the item's isCollect flag: 0 shows small_un_like and any other value
        // shows small_like.
        if (item.getIsCollect()==0){
            holder.setImageResource(R.id.personal_like_item_give_like,R.mipmap.small_un_like);
        }else {
            holder.setImageResource(R.id.personal_like_item_give_like,R.mipmap.small_like);
        }
    }
}
