/*
 * Lists selectable work types as a title plus a checkbox that mirrors the item's isChoose flag. A
 * partial refresh carrying CHOOSE_PAYLOAD re-syncs only the checkbox, without rebinding the title.
 */
package com.caltarex.jiqumao.ui.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.HomeTopTabBean;

import java.util.List;

public class VideoChooseWorksTypeAdapter extends BaseQuickAdapter<HomeTopTabBean.TypesBean, BaseViewHolder> {

    /**
     * This payload is an integer, unlike the String payloads of the other adapters.
     */
    public static int CHOOSE_PAYLOAD = 1;

    public VideoChooseWorksTypeAdapter() {
        super(R.layout.video_choose_works_type_item_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopTabBean.TypesBean item) {
        helper.setText(R.id.video_choose_works_type_title, item.getName());
        ((AppCompatCheckBox) helper.getView(R.id.video_choose_works_type_ck)).setChecked(item.isChoose());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeTopTabBean.TypesBean item, @NonNull List<?> payloads) {
        super.convert(holder, item, payloads);
        // Only the first payload is read, and it must be an Integer; any value other than
        // CHOOSE_PAYLOAD changes nothing.
        int payload = (int) payloads.get(0);
        if (CHOOSE_PAYLOAD == payload) {
            ((AppCompatCheckBox) holder.getView(R.id.video_choose_works_type_ck)).setChecked(item.isChoose());
        }
    }
}
