package com.caltarex.jiqumao.ui.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.UserCollectionBean;
import com.kproduce.roundcorners.CircleImageView;

import java.util.List;

/**
 * Works of one collection category (album), shown with the personal works item and its like state.
 * LoadMoreModule lets the list page in more items at the end.
 */
public class CollectionCategoriesDetailsAdapter extends BaseQuickAdapter<UserCollectionBean.WorksBean, BaseViewHolder> implements LoadMoreModule {

    //点赞
    public static String LIKE = "like";

    public CollectionCategoriesDetailsAdapter() {
        super(R.layout.personal_works_item_layout);
        // The like icon and its count both toggle the like.
        addChildClickViewIds(R.id.personal_works_item_give_like, R.id.personal_works_item_give_count);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserCollectionBean.WorksBean item) {
        AppCompatImageView image = holder.getView(R.id.personal_works_item_image);
        CircleImageView userImage = holder.getView(R.id.personal_works_item_head_portrait);
        // The cover is getHead_img and the author's avatar is getHeadimg.
        GlideApp.with(getContext())
                .load(item.getHead_img())
                .into(image);
        GlideApp.with(getContext())
                .load(item.getHeadimg())
                .into(userImage);

        holder.setText(R.id.personal_works_item_title, item.getWorks_name())
                .setText(R.id.personal_works_item_user_name, item.getNickname())
                .setText(R.id.personal_works_item_give_count, item.getTotallikecount() + "");
        setLikeIcon(holder, item);
    }

    /**
     * LIKE payload: the caller has already flipped isLike, so the count moves one step toward it
     * and is written back to the bean.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserCollectionBean.WorksBean item, @NonNull List<?> payloads) {
        super.convert(holder, item, payloads);
        if (payloads.isEmpty() || !LIKE.equals(payloads.get(0))) {
            return;
        }
        int likeCount = item.getTotallikecount();
        likeCount = item.getIsLike() == 0 ? likeCount - 1 : likeCount + 1;
        item.setTotallikecount(likeCount);
        holder.setText(R.id.personal_works_item_give_count, likeCount + "");
        setLikeIcon(holder, item);
    }

    private void setLikeIcon(BaseViewHolder holder, UserCollectionBean.WorksBean item) {
        // isLike 0 means not liked; any other value shows the liked icon.
        holder.setImageResource(R.id.personal_works_item_give_like,
                item.getIsLike() == 0 ? R.mipmap.small_un_like : R.mipmap.small_like);
    }
}
