/*
 * Fills each row of a list of like or collect records with the acting user's avatar and nickname,
 * the work's image, and one line that joins the remark and the creation time with a single space.
 * The avatar and nickname are registered for child clicks, and LoadMoreModule enables paging.
 */
package com.caltarex.jiqumao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.PrainseCollectionBean;
import com.kproduce.roundcorners.CircleImageView;
import com.kproduce.roundcorners.RoundImageView;

public class PraiseCollectingAdapter extends BaseQuickAdapter<PrainseCollectionBean, BaseViewHolder> implements LoadMoreModule {


    public PraiseCollectingAdapter() {
        super(R.layout.praise_collecting_item_layout);
        addChildClickViewIds(R.id.praise_collecting_item_head_image, R.id.praise_collecting_item_name);
    }

    @Override
    protected void convert(BaseViewHolder holder, PrainseCollectionBean dataBean) {
        GlideApp.with(getContext()).load(dataBean.getUserimg()).into((CircleImageView) holder.getView(R.id.praise_collecting_item_head_image));
        GlideApp.with(getContext()).load(dataBean.getHead_url()).into((RoundImageView) holder.getView(R.id.praise_collecting_item_work_image));
        holder.setText(R.id.praise_collecting_item_name, dataBean.getNickname());
        // The parts are joined by string concatenation, so a null remark or time shows as the text
        // "null".
        holder.setText(R.id.praise_collecting_item_remark, dataBean.getRemark() + " " + dataBean.getCreatetime());
    }
}
