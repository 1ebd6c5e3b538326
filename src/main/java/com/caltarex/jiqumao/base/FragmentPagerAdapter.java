/*
 * Pager adapter over fragments and their titles, added in pairs through addFragment. Only the
 * current page is resumed. The ViewPager's offscreen page limit is set from the lazy flag once the
 * adapter first sees that pager in startUpdate, and again whenever setLazyMode is called.
 */
package com.caltarex.jiqumao.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : Fragment 分页适配器：只有当前页进入 RESUMED；懒加载模式下只预加载相邻页，否则一次创建所有页
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();
    private final List<CharSequence> mFragmentTitle = new ArrayList<>();

    @Nullable
    private ViewPager mViewPager;

    /** 懒加载模式 */
    private boolean mLazyMode = true;

    public FragmentPagerAdapter(FragmentActivity activity) {
        // Other pages stop at STARTED, so fragments that set up in onResume do so only when their
        // page becomes current.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitle.get(position);
    }

    public void addFragment(F fragment, CharSequence title) {
        mFragmentSet.add(fragment);
        mFragmentTitle.add(title);
    }

    /**
     * 设置懒加载模式
     */
    public void setLazyMode(boolean lazy) {
        mLazyMode = lazy;
        refreshLazyMode();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        if (container instanceof ViewPager && mViewPager != container) {
            mViewPager = (ViewPager) container;
            refreshLazyMode();
        }
    }

    private void refreshLazyMode() {
        if (mViewPager == null) {
            return;
        }
        // The limit uses the count at this call: with 4 pages and lazy mode off it is 4, keeping
        // every page alive; with no pages Math.max keeps it at 1. Pages added later do not raise
        // it until setLazyMode runs again.
        mViewPager.setOffscreenPageLimit(mLazyMode ? 1 : Math.max(1, getCount()));
    }
}
