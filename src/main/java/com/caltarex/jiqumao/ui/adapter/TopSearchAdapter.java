/*
 * Lists hot search words by name and shows the marker image only on the first three rows, judged
 * by adapter position.
 */
package com.caltarex.jiqumao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.SearchHotBean;

public class TopSearchAdapter extends BaseQuickAdapter<SearchHotBean.HotwodsBean, BaseViewHolder> {

    public TopSearchAdapter() {
        super(R.layout.top_search_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHotBean.HotwodsBean item) {
        helper.setText(R.id.top_search_name, item.getName());
        // Positions 0, 1 and 2 keep the image, while position 3 and later hide it; both branches
        // set the view because rows are recycled.
        if (helper.getAdapterPosition() >= 3) {
            helper.setGone(R.id.top_search_image, true);
        } else {
            helper.setGone(R.id.top_search_image, false);
        }
    }
}
