/*
 * Holds the recorder's built-in filters as adapter data and tracks one selected position. A tap,
 * changeToNextFilter or changeToLastFilter all go through selectFilter. That method moves the
 * highlight by refreshing the old and new rows, then gives the listener the filter's asset path
 * and display name. convert paints each row with its asset image and its name, colored by whether
 * the row is selected.
 */
package com.caltarex.jiqumao.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

import java.util.List;

/**
 * The recorder's built-in filters in the recording screen's filter panel. Each filter shows its
 * asset image and its display name (R.array.built_in_filters, same order as the recorder's list).
 * A tap, or a swipe on the preview (changeToNextFilter / changeToLastFilter), selects a filter and
 * reports its asset path and name.
 */
public class FilterItemAdapter extends BaseQuickAdapter<PLBuiltinFilter, BaseViewHolder> {

    private final Context mContext;
    private final List<String> mDescriptions;
    /**
     * -1 means nothing is selected yet; the wrap-around steps treat it as the spot just before the
     * first item.
     */
    private int mSelectedPosition = -1;
    private OnFilterSelectListener mOnFilterSelectListener;

    public FilterItemAdapter(Context context, List<PLBuiltinFilter> filters, List<String> descriptions) {
        super(R.layout.filter_item, filters);
        mContext = context;
        mDescriptions = descriptions;
        setOnItemClickListener((adapter, view, position) -> selectFilter(position));
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        mOnFilterSelectListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PLBuiltinFilter item) {
        // The row's position is looked up from the item so it can be compared with
        // mSelectedPosition for the text color.
        int position = getItemPosition(item);
        ImageView icon = holder.getView(R.id.iv_filter_icon);
        GlideApp.with(mContext)
                .load(Uri.parse("file:///android_asset/" + item.getAssetFilePath()))
                .into(icon);
        holder.setText(R.id.tv_filter_name, getDescription(position))
                .setTextColor(R.id.tv_filter_name, ContextCompat.getColor(mContext,
                        position == mSelectedPosition ? R.color.filter_item_select_text : R.color.filter_item_text));
    }

    /**
     * 切换到下一个滤镜（到最后一个后回到第一个）
     */
    public void changeToNextFilter() {
        if (getData().isEmpty()) {
            return;
        }
        // With 5 filters, position 4 goes to (4 + 1) % 5 = 0, and from -1 selection starts at 0.
        selectFilter((mSelectedPosition + 1) % getData().size());
    }

    /**
     * 切换到上一个滤镜（第一个之前是最后一个）
     */
    public void changeToLastFilter() {
        int count = getData().size();
        if (count == 0) {
            return;
        }
        // With 5 filters, 0 or -1 goes to 4, and 3 goes to 2.
        selectFilter(mSelectedPosition <= 0 ? count - 1 : mSelectedPosition - 1);
    }

    private void selectFilter(int position) {
        int last = mSelectedPosition;
        mSelectedPosition = position;
        // On the first selection there is no previous row to refresh.
        if (last >= 0) {
            notifyItemChanged(last);
        }
        // Refreshing both rows makes convert recolor the old and new names.
        notifyItemChanged(position);
        if (mOnFilterSelectListener != null) {
            PLBuiltinFilter filter = getItem(position);
            mOnFilterSelectListener.onFilterSelected(filter.getAssetFilePath(), getDescription(position));
        }
    }

    private String getDescription(int position) {
        // Positions past the end of the descriptions list, for example when it has fewer entries
        // than the data, fall back to the filter's own name.
        if (position >= 0 && position < mDescriptions.size()) {
            return mDescriptions.get(position);
        }
        return getItem(position).getName();
    }

    public interface OnFilterSelectListener {

        /**
         * 选中了一个滤镜
         *
         * @param assetFilePath 滤镜在 assets 里的路径
         * @param description   滤镜的显示名称
         */
        void onFilterSelected(String assetFilePath, String description);
    }
}
