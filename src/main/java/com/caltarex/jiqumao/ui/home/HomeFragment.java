/*
 * Hosts two fixed top tabs over a ViewPager2, ConcernFragment and DiscoveryFragment, with a search
 * button in a title bar padded below the status bar. View setup fills the pager first, then builds
 * the title row from the fixed titles array. It links the title row and pager both ways: tapping a
 * title sets the page, and page callbacks drive the underline indicator. The screen opens on the
 * second page, and taps on the search icon open the search screen.
 */
package com.caltarex.jiqumao.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.ui.adapter.ViewPageAdapter;
import com.caltarex.jiqumao.ui.search.SearchActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HomeFragment extends UIFragment<MainActivity> {


    private   MagicIndicator homeTab ;
    private  ViewPager2 homeTabVp ;
    private AppCompatImageView homeTitleBarSearch;
    private ConstraintLayout titleBar;
    private ViewPageAdapter viewPageAdapter;
    /**
     * Order matches fragmentList: index 0 is ConcernFragment and index 1 is DiscoveryFragment.
     */
    private String[] titles = {"关注", "发现"};

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }



    List<UIFragment> fragmentList = new ArrayList<>();
    CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            // Fixed at the array length, two, which must equal the number of pages added in
            // initView, or a title would point at a missing page.
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            // This title view blends between the normal and selected colors as a swipe progresses.
            SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);

            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_999999));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_333333));

            simplePagerTitleView.setText(titles[index]);

            simplePagerTitleView.setTextSize(17);

            simplePagerTitleView.setOnClickListener(view -> {
                homeTabVp.setCurrentItem(index);
            });

            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {


            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2));

            indicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2));

            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 5));
            indicator.setColors(ContextCompat.getColor(getContext(), R.color.color_FF6D00));


            return indicator;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {

         titleBar = findViewById(R.id.title_bar);
         homeTab = findViewById(R.id.home_tab);
        homeTitleBarSearch = findViewById(R.id.home_title_bar_search);
        homeTabVp = findViewById(R.id.home_tab_vp);

        // Pads titleBar by the status bar height and switches to dark status icons.
        getAttachActivity().getStatusBarConfig().titleBar(titleBar).statusBarDarkFont(true).init();


        // Built from the activity. DiscoveryFragment's inner adapter instead uses this fragment's
        // child manager.
        viewPageAdapter = new ViewPageAdapter(getAttachActivity());
        fragmentList.add(ConcernFragment.getInstance());
        fragmentList.add(DiscoveryFragment.getInstance());
        viewPageAdapter.setFragmentList(fragmentList);
        // A limit of 2 keeps both pages alive, so switching tabs never recreates DiscoveryFragment
        // or repeats its tab request.
        homeTabVp.setOffscreenPageLimit(fragmentList.size());
        homeTabVp.setAdapter(viewPageAdapter);

        // Runs after the adapter is set, so the setCurrentItem call at the end of initTab has
        // pages to move to.
        initTab();


        setOnClickListener(R.id.home_title_bar_search);
    }

    @Override
    protected void initData() {
    }


    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected ImmersionBar getStatusBarConfig() {
        // Adds dark status bar font to the base config. isStatusBarEnabled returning true lets
        // this config apply to the fragment.
        return super.getStatusBarConfig().statusBarDarkFont(true);
    }

    @SingleClick
    @Override
    public void onClick(View view) {

        // Only the search icon is registered for clicks, so any other id passes through without
        // action.
        switch (view.getId()) {
            case R.id.home_title_bar_search:
                SearchActivity.start(getAttachActivity());
                break;
        }
    }


    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());

        commonNavigator.setAdapter(commonNavigatorAdapter);
        homeTab.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(getContext(), 15));


        // Forwards each pager event to the title row, so the underline and colors track swipes as
        // well as taps.
        homeTabVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                homeTab.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                homeTab.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                homeTab.onPageScrollStateChanged(state);
            }
        });


        // Starts on DiscoveryFragment without animation. This call comes after the callback is
        // registered, so the indicator also receives the selection of page 1.
        homeTabVp.setCurrentItem(1, false);


    }


}
