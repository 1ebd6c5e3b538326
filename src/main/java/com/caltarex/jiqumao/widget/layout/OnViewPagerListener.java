package com.caltarex.jiqumao.widget.layout;

/**
 *    desc   : ViewPagerLayoutManager 的翻页回调
 */
public interface OnViewPagerListener {

    /**
     * 第一次布局完成（当前页已经有 ViewHolder）
     */
    void onInitComplete();

    /**
     * 页面离开屏幕被释放
     *
     * @param isNext   是否是向下（向后）翻页时释放的
     * @param position 被释放页面的位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 滑动停止后选中了一页
     *
     * @param position 选中页面的位置
     * @param isBottom 是否是最后一页
     */
    void onPageSelected(int position, boolean isBottom);
}
