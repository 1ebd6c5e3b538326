/*
 * Feeds ViewPager2 a list of ready-made Fragment pages. setFragmentList replaces the whole list
 * and redraws, and both the page count and each page come straight from that list.
 */
package com.caltarex.jiqumao.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 的 Fragment 适配器，页面就是 setFragmentList 传入的 Fragment（顺序即页序）。
 */
public class ViewPageAdapter extends FragmentStateAdapter {

    /**
     * Owned copy of the caller's pages; position n in the pager is index n here.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();

    public ViewPageAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    /**
     * 子页面放在 Fragment 的 childFragmentManager 中，跟随该 Fragment 的生命周期
     */
    public ViewPageAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    public void setFragmentList(List<? extends Fragment> fragmentList) {
        // Clearing before addAll makes a second call replace the pages instead of appending to
        // them.
        mFragmentList.clear();
        mFragmentList.addAll(fragmentList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragmentList.size();
    }
}
