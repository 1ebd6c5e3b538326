// Stand-in for pagerlib's OnPagerListener (library not served here): page events of a PagerLayoutManager.
package com.yc.pagerlib.recycler;

public interface OnPagerListener {

    /** The first page has been laid out (its ViewHolder can be found). */
    void onInitComplete();

    /** A page left the screen; isNext is true when the list was moving forward. */
    void onPageRelease(boolean isNext, int position);

    /** Scrolling settled on a new page; isBottom is true for the last one. */
    void onPageSelected(int position, boolean isBottom);
}
