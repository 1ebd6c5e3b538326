/*
 * Page counter starting at 1 that list screens move forward on load-more and reset on refresh.
 */
package com.caltarex.jiqumao.other;

/**
 * 分页：从 1 开始的页码。page 是请求要带的页码，isFirstPage 决定返回的数据是替换列表还是追加到列表后面。
 */
public class PageInfo {

    /** 当前页码 */
    public int page = 1;

    /**
     * 下一页，加载更多时在请求之前调用
     */
    public void nextPage() {
        page++;
    }

    /**
     * 回到第一页，刷新时调用
     */
    public void reset() {
        page = 1;
    }

    /**
     * 是否首页
     */
    public boolean isFirstPage() {
        // This is true again after reset, so a refresh replaces the list instead of appending to
        // it.
        return page == 1;
    }
}
