/*
 * Pager title that keeps the base class's color transition and also scales between MIN_SCALE and
 * full size as it gains or loses selection.
 */
package com.caltarex.jiqumao.manager;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 *    desc   : 切换页面时颜色渐变并缩放的标题：选中的标题为原大小，其它的缩小到 MIN_SCALE
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // 从 MIN_SCALE 放大到 1
        float scale = MIN_SCALE + (1f - MIN_SCALE) * enterPercent;
        // Example: halfway through entering, enterPercent 0.5 gives 0.75 + 0.25 × 0.5 = 0.875.
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // 从 1 缩小到 MIN_SCALE
        float scale = 1f + (MIN_SCALE - 1f) * leavePercent;
        // Example: leavePercent 0.5 gives 1 − 0.25 × 0.5 = 0.875, so the entering and leaving
        // titles are the same size midway.
        setScaleX(scale);
        setScaleY(scale);
    }
}
