/*
 * Computes per-item offsets so a GridLayoutManager grid gets equal gaps, with or without an outer
 * margin. getItemOffsets skips unplaced items, the trailing mEndFromSize items, full-row items and
 * non-grid layouts, then splits mSpacing across columns using the item's span index and decides
 * top gaps from its span group index.
 */
package com.caltarex.jiqumao.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 网格列表的等间距分割（列间、行间，可选四周边缘）
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /** 间距（px） */
    private final int mSpacing;
    /** 是否包含四周边缘 */
    private final boolean mIncludeEdge;
    /** 列表末尾不加间距的条目数（例如加载更多的脚布局），小于 1 表示全部加间距 */
    private int mEndFromSize;

    public GridSpaceItemDecoration(int spacing, boolean includeEdge) {
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    public void setEndFromSize(int endFromSize) {
        mEndFromSize = endFromSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position, e.g. ones being removed, get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // E.g. 20 items with mEndFromSize 1: position 19 gets no offsets.
        if (mEndFromSize > 0 && position >= state.getItemCount() - mEndFromSize) {
            return;
        }
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        int spanCount = manager.getSpanCount();
        int spanSize = lookup.getSpanSize(position);
        // 占满一行的条目（头布局、脚布局）不加间距
        if (spanSize == spanCount) {
            return;
        }
        int column = lookup.getSpanIndex(position, spanCount);
        int row = lookup.getSpanGroupIndex(position, spanCount);

        if (mIncludeEdge) {
            // 每列左右间距之和相等：左 = s - column * s / n，右 = (column + 1) * s / n
            outRect.left = mSpacing - column * mSpacing / spanCount;
            // Using column + spanSize gives an item spanning several columns the right edge of its
            // last column; e.g. spacing 30, 3 columns, column 1 gets left 20 and right 20.
            outRect.right = (column + spanSize) * mSpacing / spanCount;
            if (row == 0) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // Without edges each item gives up part of the gap on each side; e.g. spacing 30, 3
            // columns: column 0 gets 0 and 20, column 1 gets 10 and 10, column 2 gets 20 and 0.
            outRect.left = column * mSpacing / spanCount;
            outRect.right = mSpacing - (column + spanSize) * mSpacing / spanCount;
            // Only rows after the first get a top gap, so there is none above the grid.
            if (row > 0) {
                outRect.top = mSpacing;
            }
        }
    }
}
