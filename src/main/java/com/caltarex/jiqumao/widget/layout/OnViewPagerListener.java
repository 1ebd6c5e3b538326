package com.caltarex.jiqumao.widget.layout;

import com.yc.pagerlib.recycler.OnPagerListener;

/**
 *    desc   : ViewPagerLayoutManager 的翻页回调：首页布局完成、页面被释放、滑动停在新的一页
 */
public interface OnViewPagerListener extends OnPagerListener {
}
