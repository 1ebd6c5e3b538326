/*
 * Shows a row of category titles above a swipeable pager, both filled from one server call. View
 * setup finds the pager and indicator and links them both ways: tapping a title moves the pager,
 * and the pager's scroll callbacks drive the title row. The shared tabBean list stays null until
 * the tab request succeeds, so the title adapter reports no titles at first. On success one child
 * page is built per category, the pager gets its adapter, and the title row is rebuilt to match.
 */
package com.caltarex.jiqumao.ui.home;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.HomeTopTabApi;
import com.caltarex.jiqumao.http.response.HomeTopTabBean;
import com.caltarex.jiqumao.manager.ScaleTransitionPagerTitleView;
import com.caltarex.jiqumao.ui.adapter.ViewPageAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class DiscoveryFragment extends UIFragment<MainActivity> {


    private MagicIndicator discoveryTab;
    private ViewPager2 discoveryVp;
    private ViewPageAdapter viewPageAdapter;
    /**
     * Categories from the last successful tab request. It stays null until then, and getCount
     * treats null as zero titles.
     */
    private List<HomeTopTabBean.TypesBean> tabBean;


    /**
     * Child pages in the same order as tabBean, so pager position i and title i refer to the same
     * category.
     */
    List<UIFragment> fragmentList = new ArrayList<>();
    CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {

            // The navigator can ask for the count in initTab before any data arrives, so the null
            // check keeps that first build empty instead of throwing.
            if (tabBean == null) return 0;

            return tabBean.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {

            // Scaling title view. Its size follows a swipe only because the page callbacks in
            // initTab feed the indicator.
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);

            simplePagerTitleView.setNormalColor(ContextCompat.getColor(getAttachActivity(), R.color.color_999999));
            simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getAttachActivity(), R.color.color_333333));

            simplePagerTitleView.setText(tabBean.get(index).getName());

            simplePagerTitleView.setTextSize(17);

            // index is captured per title, so for example the third title always moves the pager
            // to page 2.
            simplePagerTitleView.setOnClickListener(view -> {
                discoveryVp.setCurrentItem(index);
            });

            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No indicator is drawn, so the selected title is marked only by its color and scale.
            return null;
        }
    };

    public static DiscoveryFragment getInstance() {
        return new DiscoveryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void initView() {

        discoveryTab = findViewById(R.id.discovery_tab);
        discoveryVp = findViewById(R.id.discovery_vp);


        // Needs both views found above, because the navigator and the page callback use them.
        initTab();


    }

    @Override
    protected void initData() {
        getTopTab();
    }


    private void getTopTab() {

        EasyHttp.post(this)
                .api(new HomeTopTabApi())
                .request(new HttpCallback<HttpData<HomeTopTabBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<HomeTopTabBean> result) {
                        super.onSucceed(result);

                        if (result.isSucceed()) {
                            // Replaces the null list. The loop below builds one child page per
                            // entry and passes each category's id.
                            tabBean = result.getData().getTypes();

                            for (int i = 0; i < tabBean.size(); i++) {
                                fragmentList.add(DiscoveryChildFragment.getInstance(tabBean.get(i).getId()));
                            }

                            // The child fragment manager and this fragment's lifecycle tie the
                            // child pages to this fragment, which itself sits inside
                            // HomeFragment's pager.
                            viewPageAdapter = new ViewPageAdapter(getChildFragmentManager(), getLifecycle());
                            // Keeps every tab page alive once created. For example, 5 tabs give a
                            // limit of 5, so swiping back never recreates a child; no tabs give the
                            // pager's least limit, 1.
                            discoveryVp.setOffscreenPageLimit(Math.max(fragmentList.size(), 1));
                            viewPageAdapter.setFragmentList(fragmentList);
                            discoveryVp.setAdapter(viewPageAdapter);

                            // getCount now returns the list size, so the navigator rebuilds its
                            // titles to match the pages set just above.
                            commonNavigatorAdapter.notifyDataSetChanged();


                        }

                    }
                });


    }

    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        discoveryTab.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(getAttachActivity(), 15));


        // Every scroll, selection and state event of the pager is forwarded to the indicator.
        // Without this, swipes would leave the title row unchanged.
        discoveryVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                discoveryTab.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                discoveryTab.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                discoveryTab.onPageScrollStateChanged(state);
            }
        });
    }

}
