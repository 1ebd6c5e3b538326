/*
 * Builds a horizontal RecyclerView in code, with no layout file, inside a frame with a background
 * color; callers supply only the adapter, through init.
 */
package com.caltarex.jiqumao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltarex.jiqumao.R;

/**
 *    desc   : 底部横向选择列表（录制页的滤镜面板）
 */
public class ListBottomView extends FrameLayout {

    private final RecyclerView mRecyclerView;

    public ListBottomView(Context context) {
        // The shorter constructors chain down to the three-argument one, so every creation path
        // builds the list.
        this(context, null);
    }

    public ListBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(ContextCompat.getColor(context, R.color.list_bottom_view_background));
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        int padding = getResources().getDimensionPixelSize(R.dimen.list_bottom_view_padding);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        // With clipping off, items scroll through the padded edge instead of being cut at it,
        // while the padding still shows at rest.
        mRecyclerView.setClipToPadding(false);
        // Full width, with the height wrapping the row's content.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置列表的适配器
     */
    public void init(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }
}
