/*
 * Adds nothing to the library's paging layout manager; its single constructor passes context and
 * orientation straight to the parent.
 */
package com.caltarex.jiqumao.widget.layout;

import android.content.Context;

import com.yc.pagerlib.recycler.PagerLayoutManager;

/**
 *    desc   : 一屏一页的 LayoutManager（PagerSnapHelper），翻页结果交给 OnViewPagerListener
 */
public class ViewPagerLayoutManager extends PagerLayoutManager {

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }
}
