/*
 * Shows collection categories as rows, each with a title, a work-count line and up to four cover
 * thumbnails taken from the category's works list. The count line is the work string resource, a
 * space, then the work count; a count of 12 gives the label followed by " 12". Each bind is
 * self-contained, with no tap ids or partial binds.
 */
package com.caltarex.jiqumao.ui.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.CollectionCategoriesBean;

public class PersonalCollectionCategoriesAdapter extends BaseQuickAdapter<CollectionCategoriesBean.TypesBean, BaseViewHolder> {
    public PersonalCollectionCategoriesAdapter() {
        super(R.layout.mine_personal_recyler_header_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, CollectionCategoriesBean.TypesBean item) {
        holder.setText(R.id.personal_works_header_title,item.getTitle());
        holder.setText(R.id.personal_works_header_hint,getContext().getString(R.string.work)+" "+item.getWorkNum());
        AppCompatImageView imageView_1=holder.getView(R.id.personal_works_header_im_one);
        AppCompatImageView imageView_2=holder.getView(R.id.personal_works_header_im_two);
        AppCompatImageView imageView_3=holder.getView(R.id.personal_works_header_im_three);
        AppCompatImageView imageView_4=holder.getView(R.id.personal_works_header_im_four);
        // A recycled row keeps the covers it showed, so all four slots are cleared first. A null or
        // empty list loads nothing. Otherwise it loads up to four covers in list order, and slots
        // past the list size stay empty.
        for (AppCompatImageView slot : new AppCompatImageView[]{imageView_1, imageView_2, imageView_3, imageView_4}) {
            // Glide's clear cancels any pending load on the slot as well as removing the shown
            // image, so a slow earlier request cannot land on the reused row.
            GlideApp.with(getContext()).clear(slot);
        }
        // The size checks build on each other. With three works, slots one to three get the covers
        // at positions 0 to 2, and slot four stays cleared from the loop above.
        if (item.getWorksList() != null && item.getWorksList().size()>0){
            GlideApp.with(getContext())
                    .load(item.getWorksList().get(0).getHead_img())
                    .into(imageView_1);
            if (item.getWorksList().size()>=2)
                GlideApp.with(getContext())
                        .load(item.getWorksList().get(1).getHead_img())
                        .into(imageView_2);
            if (item.getWorksList().size()>=3)
                GlideApp.with(getContext())
                        .load(item.getWorksList().get(2).getHead_img())
                        .into(imageView_3);
            if (item.getWorksList().size()>=4)
                GlideApp.with(getContext())
                        .load(item.getWorksList().get(3).getHead_img())
                        .into(imageView_4);
        }
    }
}
