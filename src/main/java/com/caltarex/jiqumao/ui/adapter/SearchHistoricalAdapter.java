/*
 * Shows past search strings as one text row each, using the list passed to the constructor as the
 * adapter's data.
 */
package com.caltarex.jiqumao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;

import java.util.List;

public class SearchHistoricalAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public SearchHistoricalAdapter(List<String> historical) {
        super(R.layout.search_historical_item_layout, historical);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.search_historical_item_name, item);
    }
}
