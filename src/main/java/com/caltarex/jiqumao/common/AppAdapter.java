/*
 * RecyclerView adapter base that keeps its own list of items and reports that list's size as the
 * item count.
 */
package com.caltarex.jiqumao.common;

import android.content.Context;

import androidx.annotation.Nullable;

import com.caltarex.jiqumao.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 带数据列表的 RecyclerView 适配器
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private final List<T> mDataSet = new ArrayList<>();

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * 替换数据（null 视为空列表）
     */
    public void setData(@Nullable List<T> data) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // are not seen until setData is called again.
        mDataSet.clear();
        if (data != null) {
            mDataSet.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取某个位置的数据
     */
    public T getItem(int position) {
        return mDataSet.get(position);
    }
}
