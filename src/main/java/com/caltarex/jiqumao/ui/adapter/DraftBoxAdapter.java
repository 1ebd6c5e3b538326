/*
 * Lists saved work drafts from the local database model, showing each draft's image loaded by its
 * path, plus its title. The trash icon is registered for child clicks, so a tap on it reaches the
 * child-click listener instead of the row's item click.
 */
package com.caltarex.jiqumao.ui.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.db.model.WorksDraftsInfo;
import com.caltarex.jiqumao.http.glide.GlideApp;

import org.jetbrains.annotations.NotNull;

public class DraftBoxAdapter extends BaseQuickAdapter<WorksDraftsInfo, BaseViewHolder> {

    public DraftBoxAdapter() {
        super(R.layout.draft_box_item_layout);
        addChildClickViewIds(R.id.draft_box_item_trash);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, WorksDraftsInfo item) {
        GlideApp.with(getContext())
                .load(item.getPath())
                .into((AppCompatImageView) holder.getView(R.id.draft_box_trash_item_image));
        holder.setText(R.id.draft_box_trash_item_title, item.getTitle());
    }
}
