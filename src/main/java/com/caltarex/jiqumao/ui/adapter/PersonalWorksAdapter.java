/*
 * Binds a user's works into list rows showing a cover image, the author's avatar, the title, the
 * nickname and a like count, with a liked or unliked icon chosen from the item's like flag. A full
 * bind draws every view. A partial bind keyed by LIKE redraws only the like icon and count, and
 * writes the adjusted count back into the item so that later full binds agree. The like icon and
 * count are registered for child clicks, and LoadMoreModule lets the list page in further items.
 */
package com.caltarex.jiqumao.ui.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.UserWorksBean;
import com.kproduce.roundcorners.CircleImageView;

import java.util.List;

public class PersonalWorksAdapter extends BaseQuickAdapter<UserWorksBean, BaseViewHolder> implements LoadMoreModule {

    //点赞
    public static String LIKE = "like";


    public PersonalWorksAdapter() {
        super(R.layout.personal_works_item_layout);
        // Registers the like icon and the count text so that taps on them reach the adapter's
        // child-click listener rather than the row click.
        addChildClickViewIds(R.id.personal_works_item_give_like, R.id.personal_works_item_give_count);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserWorksBean userWorksBean) {

        AppCompatImageView image = holder.getView(R.id.personal_works_item_image);
        CircleImageView userImage = holder.getView(R.id.personal_works_item_head_portrait);

        GlideApp.with(getContext())
                .load(userWorksBean.getHead_img())
                .into(image);

        GlideApp.with(getContext())
                .load(userWorksBean.getUserimage())
                .into(userImage);

        holder.setText(R.id.personal_works_item_title, userWorksBean.getWorks_name())
                .setText(R.id.personal_works_item_user_name, userWorksBean.getNickname())
                .setText(R.id.personal_works_item_give_count, userWorksBean.getTotallikecount() + "");

        // Any nonzero isLike counts as liked.
        if (userWorksBean.getIsLike() == 0) {
            holder.setImageResource(R.id.personal_works_item_give_like, R.mipmap.small_un_like);
        } else {
            holder.setImageResource(R.id.personal_works_item_give_like, R.mipmap.small_like);
        }

    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserWorksBean userWorksBean, @NonNull List<?> payloads) {
        super.convert(holder, userWorksBean, payloads);
        // Only the first payload is read, and it must be a String.
        String change = (String) payloads.get(0);
        int likeCount = userWorksBean.getTotallikecount();
        // isLike is taken to already hold the new state, so the count moves toward it: a count of
        // 7 with isLike now 1 becomes 8, and with isLike 0 it becomes 6. The result is stored back
        // into the item.
        if (LIKE.equals(change)) {
            if (userWorksBean.getIsLike() == 0) {
                userWorksBean.setTotallikecount(--likeCount);
                holder.setImageResource(R.id.personal_works_item_give_like, R.mipmap.small_un_like);

            } else {
                userWorksBean.setTotallikecount(++likeCount);
                holder.setImageResource(R.id.personal_works_item_give_like, R.mipmap.small_like);
            }
            holder.setText(R.id.personal_works_item_give_count, likeCount + "");
        }
    }
}
