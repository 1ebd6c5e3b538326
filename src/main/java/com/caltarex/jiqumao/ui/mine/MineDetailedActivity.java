/*
 * Shows a user's profile page: a collapsing header with avatar, background, name, account, sign
 * and follow/fan/like counts, above a three-tab strip that drives a ViewPager2. The header views
 * and the pager fragments both come from one UserInfoApi request. Its success callback fills the
 * header and builds the pager adapter only on the first success. The tab strip and the pager are
 * kept in step in both directions: title clicks set the pager item, and pager callbacks are
 * forwarded to the indicator. The app bar's collapse offset fades in the small avatar in the title
 * bar, and clicks lead to the edit, settings, follow, fans and share screens.
 */
package com.caltarex.jiqumao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.UserInfoApi;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.adapter.ViewPageAdapter;
import com.caltarex.jiqumao.ui.dialog.ShareDialog;
import com.caltarex.jiqumao.ui.setting.SettingActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.kproduce.roundcorners.CircleImageView;
import com.kproduce.roundcorners.RoundImageView;
import com.kproduce.roundcorners.RoundTextView;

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

public class MineDetailedActivity extends UIActivity {
    private AppBarLayout mMineAppBar;
    private CollapsingToolbarLayout mMineCollapsingToolbar;
    private ConstraintLayout mMineHeadConstraint;
    private AppCompatImageView mMineHeadBgScaleImage;
    private View mMineHeadBgScale;
    private ConstraintLayout mMineHeadPersonInfoLayout;
    private CircleImageView mMineHeadPersonImage;
    private AppCompatTextView mMineHeadPersonName;
    private AppCompatTextView mMineHeadPersonAccount;
    private RoundImageView mMineHeadPersonSex;
    private RoundTextView mMineHeadPersonConstellation;
    private AppCompatTextView mMineHeadPersonIntroduction;
    private ConstraintLayout mMineHeadPersonOptionsLayout;
    private LinearLayout mMinePersonFocusBtn;
    private AppCompatTextView mMinePersonFocusCount;
    private LinearLayout mMinePersonFansBtn;
    private AppCompatTextView mMinePersonFansCount;
    private LinearLayout mMinePersonGiveLikeBtn;
    private AppCompatTextView mMinePersonGiveLikeCount;
    private RoundTextView mMineHeadPersonEditor;
    private RoundTextView mMineHeadPersonSetting;
    private Toolbar mToolbar;
    private ConstraintLayout mConstraintTitle;
    private AppCompatImageView mMineTitleBarHeadIm;
    private AppCompatImageView mMineTitleBarAddFriends;
    private AppCompatImageView mMineTitleBarShare;
    private MagicIndicator mMineTab;
    private ViewPager2 mMineVp;

    private AppCompatImageView mMineTitleBarBackIm;

    /**
     * The titles and the fragments added in getUserInfo must stay in the same order, because tab
     * index i selects pager page i.
     */
    private String[] titles = {"作品", "收藏", "喜欢"};

    /**
     * Filled only once, by the first successful user info response, and then handed to
     * viewPageAdapter.
     */
    private List<UIFragment> fragmentList = new ArrayList<>();

    /**
     * Stays null until the first successful user info response, so it also marks whether the pager
     * has been built.
     */
    private ViewPageAdapter viewPageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_detailed;
    }

    @Override
    protected void initView() {
        // This must run first, since initTab calls methods on mMineTab and mMineVp and would fail
        // on null fields.
        initFindView();
        initTab();
        // These ids are exactly the ones that onClick branches on.
        setOnClickListener(
                R.id.mine_head_person_editor,
                R.id.mine_head_person_setting,
                R.id.mine_person_focus_btn,
                R.id.mine_person_fans_btn,
                R.id.mine_title_bar_share,
                R.id.mine_title_bar_back_im
        );
    }

    @Override
    protected void initData() {
        // Until this request succeeds the pager has no adapter, so the tab titles show but the
        // pages stay empty.
        getUserInfo();
    }

    private void initFindView() {
        mMineAppBar = findViewById(R.id.mine_app_bar);
        mMineCollapsingToolbar = findViewById(R.id.mine_collapsing_toolbar);
        mMineHeadConstraint = findViewById(R.id.mine_head_constraint);
        mMineHeadBgScaleImage = findViewById(R.id.mine_head_bg_scale_image);
        mMineHeadBgScale = findViewById(R.id.mine_head_bg_scale);
        mMineHeadPersonInfoLayout = findViewById(R.id.mine_head_person_info_layout);
        mMineHeadPersonImage = findViewById(R.id.mine_head_person_image);
        mMineHeadPersonName = findViewById(R.id.mine_head_person_name);
        mMineHeadPersonAccount = findViewById(R.id.mine_head_person_account);
        mMineHeadPersonSex = findViewById(R.id.mine_head_person_sex);
        mMineHeadPersonConstellation = findViewById(R.id.mine_head_person_constellation);
        mMineHeadPersonIntroduction = findViewById(R.id.mine_head_person_introduction);
        mMineHeadPersonOptionsLayout = findViewById(R.id.mine_head_person_options_layout);
        mMinePersonFocusBtn = findViewById(R.id.mine_person_focus_btn);
        mMinePersonFocusCount = findViewById(R.id.mine_person_focus_count);
        mMinePersonFansBtn = findViewById(R.id.mine_person_fans_btn);
        mMinePersonFansCount = findViewById(R.id.mine_person_fans_count);
        mMinePersonGiveLikeBtn = findViewById(R.id.mine_person_give_like_btn);
        mMinePersonGiveLikeCount = findViewById(R.id.mine_person_give_like_count);
        mMineHeadPersonEditor = findViewById(R.id.mine_head_person_editor);
        mMineHeadPersonSetting = findViewById(R.id.mine_head_person_setting);
        mToolbar = findViewById(R.id.toolbar);
        mConstraintTitle = findViewById(R.id.constraintTitle);
        mMineTitleBarHeadIm = findViewById(R.id.mine_title_bar_head_im);
        mMineTitleBarAddFriends = findViewById(R.id.mine_title_bar_add_friends);
        mMineTitleBarShare = findViewById(R.id.mine_title_bar_share);
        mMineTab = findViewById(R.id.mine_tab);
        mMineVp = findViewById(R.id.mine_vp);

        mMineTitleBarBackIm = findViewById(R.id.mine_title_bar_back_im);

        // Both title bars are offset by the status bar height so that their content sits below the
        // status bar.
        ImmersionBar.setTitleBar(this, mToolbar);
        ImmersionBar.setTitleBar(this, mConstraintTitle);


        // Light status bar icons are used because the header background sits behind the status
        // bar.
        getStatusBarConfig().statusBarDarkFont(false).init();
        mMineAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The collapse fraction runs from 0 (fully expanded) to 1 (fully collapsed); for
                // example, an offset of -150 with a scroll range of 300 gives 0.5.
                float ratio = (Float.valueOf(Math.abs(verticalOffset)) * 1f) / Float.valueOf(appBarLayout.getTotalScrollRange());
                // The title bar avatar is invisible while the header is expanded and becomes fully
                // opaque once the header has collapsed.
                mMineTitleBarHeadIm.setAlpha(ratio);
            }
        });

    }

    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the three titles across the strip's width instead of laying them out
        // in a scrolling row.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(16);
                // The lambda captures this title's index, so a tap jumps the pager to the matching
                // page.
                simplePagerTitleView.setOnClickListener(view -> {
                    mMineVp.setCurrentItem(index);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                // MODE_MATCH_EDGE makes the 2dp underline as wide as the selected title view.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                linePagerIndicator.setColors(getResources().getColor(R.color.color_FF6D00));
                return linePagerIndicator;
            }
        });
        mMineTab.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(getContext(), 15));
        // The indicator only moves when the pager's scroll, select and state events are passed to
        // it here; without this, swiping pages would leave the tab highlight behind.
        mMineVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                mMineTab.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mMineTab.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                mMineTab.onPageScrollStateChanged(state);
            }
        });


    }

    private void getUserInfo() {
        EasyHttp.post(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoBean> data) {
                        super.onSucceed(data);
                        // A failed response (isSucceed false) leaves the header at its layout
                        // defaults and the pager without an adapter.
                        if (data.isSucceed()) {
                            UserInfoBean.UserBean user = data.getData().getUser();
                            // The same head image is loaded twice: as-is into the header's circle
                            // view, and circle-cropped by Glide into the plain title bar image
                            // view.
                            GlideApp.with(MineDetailedActivity.this).load(user.getHeadimg()).into(mMineHeadPersonImage);
                            GlideApp.with(MineDetailedActivity.this).load(user.getHeadimg()).circleCrop().into(mMineTitleBarHeadIm);
                            GlideApp.with(MineDetailedActivity.this).load(user.getBackimg()).into(mMineHeadBgScaleImage);
                            mMineHeadPersonName.setText(user.getNickname());
                            // The account line is built as the localized label, a colon, then the
                            // user's code.
                            mMineHeadPersonAccount.setText(getString(R.string.common_account) + ":" + user.getFuncatCode());
                            mMineHeadPersonConstellation.setText(user.getConstellation());
                            mMineHeadPersonIntroduction.setText(user.getSignlable());
                            // The counts are numbers, so appending "" turns them into strings for
                            // setText.
                            mMinePersonFocusCount.setText(user.getFocusNum() + "");
                            mMinePersonFansCount.setText(user.getFansNum() + "");
                            mMinePersonGiveLikeCount.setText(user.getLikeNum() + "");
                            // Only 0 and 1 pick an icon; any other value leaves the sex icon as it
                            // was.
                            if (user.getSex() == 0) {
                                //0男 1女
                                mMineHeadPersonSex.setImageResource(R.mipmap.man_icon);
                            } else if (1 == user.getSex()) {
                                mMineHeadPersonSex.setImageResource(R.mipmap.woman_icon);
                            }
                            // Later successful responses only refresh the header and never add the
                            // three fragments again.
                            if (null == viewPageAdapter) {
                                viewPageAdapter = new ViewPageAdapter(MineDetailedActivity.this);

                                // Each fragment gets the user id from this response, as a string.
                                fragmentList.add(PersonalWorksFragment.getInstance(user.getId() + ""));
                                fragmentList.add(PersonalCollectionFragment.getInstance(user.getId() + ""));
                                fragmentList.add(PersonalLikeFragment.getInstance(user.getId() + ""));

                                viewPageAdapter.setFragmentList(fragmentList);
                                mMineVp.setAdapter(viewPageAdapter);
                            }
                        }
                    }
                });
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // The search matches the registered ids in turn; any other view id does nothing.
        int i = v.getId();
        if (i == R.id.mine_head_person_editor) {//编辑资料
            EditProfileActivity.start(this);
        } else if (i == R.id.mine_head_person_setting) {//设置
            SettingActivity.start(this);
        } else if (i == R.id.mine_person_focus_btn) {//关注列表
            // The follow and fan lists use the id of the cached user info, not the id from the
            // latest response.
            MineFocusActivity.start(this, CacheDataManager.getUserInfo().getId() + "");
        } else if (i == R.id.mine_person_fans_btn) {//粉丝列表
            MineFansActivity.start(this, CacheDataManager.getUserInfo().getId() + "");
        } else if (i == R.id.mine_title_bar_share) {//分享
            new ShareDialog.Builder(this).show();
        } else if (i == R.id.mine_title_bar_back_im) {
            finish();
        }
    }

    public static void start(Context context) {
        // No extras are passed; the screen loads its data itself through UserInfoApi.
        context.startActivity(new Intent(context, MineDetailedActivity.class));
    }
}
