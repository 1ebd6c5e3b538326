/*
 * Builds the "mine" profile screen for the signed-in user. It has a collapsing header with avatar,
 * background image, name, account code, sign label and counts, a title bar whose small avatar
 * fades in as the header collapses, and three tabbed pages below. initView finds the views, links
 * the tab strip to the ViewPager2 and registers clicks. Each onResume then fetches user info,
 * stores it in CacheDataManager and fills the header. The pager adapter and its three pages are
 * built only on the first successful reply, because each page needs the user id. The focus and
 * fans buttons read the id back from CacheDataManager, where getUserInfo stores each fetched user.
 */
package com.caltarex.jiqumao.ui.mine;

import android.animation.ObjectAnimator;
import android.content.Context;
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
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.UserInfoApi;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.adapter.ViewPageAdapter;
import com.caltarex.jiqumao.ui.dialog.ShareDialog;
import com.caltarex.jiqumao.ui.home.MainActivity;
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

/**
 * description 我的界面
 */
public class MineFragment extends UIFragment<MainActivity> {
    /**
     * Each call returns a new fragment with no arguments; the user is loaded by getUserInfo
     * instead.
     */
    public static MineFragment getInstance() {
        return new MineFragment();
    }

    private AppBarLayout mMineAppBar;
    private CollapsingToolbarLayout mMineCollapsingToolbar;
    private ConstraintLayout mMineHeadConstraint;
    /**
     * Shows the user's background image, loaded from getBackimg.
     */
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
    /**
     * The small avatar in the collapsed title bar; its alpha follows the app bar offset.
     */
    private AppCompatImageView mMineTitleBarHeadIm;
    private AppCompatImageView mMineTitleBarAddFriends;
    private AppCompatImageView mMineTitleBarShare;
    private MagicIndicator mMineTab;
    private ViewPager2 mMineVp;


    /**
     * There are three tab titles, and their order matches the three pages that getUserInfo adds:
     * works, collection, like.
     */
    private String[] titles = new String[]{"作品", "收藏", "喜欢"};
    /**
     * Built lazily in getUserInfo; null means the pages have not been set up yet.
     */
    private ViewPageAdapter viewPageAdapter;
    /**
     * The pages handed to the adapter; the list is filled once, together with viewPageAdapter.
     */
    private List<UIFragment> fragmentList = new ArrayList<>();
    private boolean isShow = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Nothing is loaded here; user info is requested in onResume, so it is fetched again each time
     * the fragment resumes.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        initFindView();
        initTab();
        // Only these five views are routed to onClick. The add-friends and like views get no
        // listener here.
        setOnClickListener(R.id.mine_head_person_editor,
                R.id.mine_head_person_setting,
                R.id.mine_person_focus_btn,
                R.id.mine_person_fans_btn,
                R.id.mine_title_bar_share);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume makes the header show current server data whenever the fragment
        // comes back into view.
        getUserInfo();
    }

    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode splits the strip's width evenly among the titles instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, so the titles array must stay the same length
                // as the page list built in getUserInfo.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // This title view blends between the normal and selected colors as the pager
                // scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(16);
                // Tapping a title only moves the pager. The indicator follows through the page
                // callback registered below.
                simplePagerTitleView.setOnClickListener(v -> mMineVp.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator line is 2dp high, converted to pixels for the current screen
                // density.
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setMode(LinePagerIndicator.MODE_NORMAL);
                indicator.setColors(getResources().getColor(R.color.color_FF6D00));
                return indicator;
            }
        });

        mMineTab.setNavigator(commonNavigator);//MagicIndicator与CommonNavigator绑定

        // This must follow setNavigator, because the title container is created when the navigator
        // is attached to the MagicIndicator.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The dividers between titles are inset 15dp at each end.
        titleContainer.setDividerPadding(UIUtil.dip2px(getContext(), 15));


        // ViewPager2 callbacks are forwarded by hand so the MagicIndicator tracks swipes, page
        // selection and scroll state.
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

    @Override
    protected ImmersionBar getStatusBarConfig() {
        // Turns off dark status-bar font for this screen. Without an attached activity, the base
        // config is used unchanged.
        if (getAttachActivity() != null) {
            return getAttachActivity().getStatusBarConfig()
                    .statusBarDarkFont(false);
        }
        return super.getStatusBarConfig();
    }

    /**
     * {@link View.OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mine_head_person_editor) {
            EditProfileActivity.start(getAttachActivity());
        } else if (id == R.id.mine_head_person_setting) {
            SettingActivity.start(getAttachActivity());
        } else if (id == R.id.mine_person_focus_btn) {
            // The id comes from CacheDataManager, which getUserInfo fills after a successful
            // reply; it is passed on as text.
            MineFocusActivity.start(getAttachActivity(), CacheDataManager.getUserInfo().getId() + "");
        } else if (id == R.id.mine_person_fans_btn) {
            // Same id source as the focus button, opening the fans list instead.
            MineFansActivity.start(getAttachActivity(), CacheDataManager.getUserInfo().getId() + "");
        } else if (id == R.id.mine_title_bar_share) {
            // Opens the share dialog with no content set here.
            new ShareDialog.Builder(getAttachActivity())
                    .show();
        }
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

        //设置状态栏
        ImmersionBar.setTitleBar(getAttachActivity(), mToolbar);
        ImmersionBar.setTitleBar(getAttachActivity(), mConstraintTitle);

        // Applies light status-bar icons as soon as the views exist, before getStatusBarConfig is
        // next used.
        if (getAttachActivity() != null) {
            getAttachActivity().getStatusBarConfig()
                    .statusBarDarkFont(false)
                    .init();
        }
        // Until user info arrives, the title bar avatar shows the app logo cropped to a circle;
        // getUserInfo later replaces it with the user's avatar.
        GlideApp.with(this)
                .load(R.mipmap.logo)
                .circleCrop()
                .into(mMineTitleBarHeadIm);
        mMineAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset goes from 0 when fully expanded to minus the total scroll range
                // when fully collapsed, so ratio goes from 0 to 1. For example, an offset of -150
                // with a range of 300 gives alpha 0.5.
                float ratio = Float.valueOf(Math.abs(verticalOffset)) * 1.0f / Float.valueOf(appBarLayout.getTotalScrollRange());
                mMineTitleBarHeadIm.setAlpha(ratio);
            }
        });
    }

    /**
     * Moves the title bar avatar vertically from s to t pixels over 600 ms.
     */
    private void move(float s, float t) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMineTitleBarHeadIm, "translationY", s, t);
        animator.setDuration(600);
        animator.start();
    }

    private void getUserInfo() {
        EasyHttp.post(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoBean> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            // The user is cached before the views are filled, so later focus and
                            // fans clicks use this reply's id.
                            CacheDataManager.setUserInfo(result.getData().getUser());
                            UserInfoBean.UserBean user = result.getData().getUser();
                            // The header avatar is loaded as is, and the title bar copy below is
                            // cropped to a circle.
                            GlideApp.with(MineFragment.this)
                                    .load(user.getHeadimg())
                                    .into(mMineHeadPersonImage);
                            GlideApp.with(MineFragment.this)
                                    .load(user.getHeadimg())
                                    .circleCrop()
                                    .into(mMineTitleBarHeadIm);
                            GlideApp.with(MineFragment.this)
                                    .load(user.getBackimg())
                                    .into(mMineHeadBgScaleImage);
                            mMineHeadPersonName.setText(user.getNickname());
                            // Shows the account label, a colon, then the account code.
                            mMineHeadPersonAccount.setText(getString(R.string.common_account) + ":" + user.getFuncatCode());
                            mMineHeadPersonConstellation.setText(user.getConstellation());
                            mMineHeadPersonIntroduction.setText(user.getSignlable());
                            // Appending "" turns each count into text before it is passed to
                            // setText.
                            mMinePersonFocusCount.setText(user.getFocusNum() + "");
                            mMinePersonFansCount.setText(user.getFansNum() + "");
                            mMinePersonGiveLikeCount.setText(user.getLikeNum() + "");
                            // Sex 0 gets the man icon and 1 gets the woman icon; any other value
                            // leaves the icon unchanged.
                            if (user.getSex() == 0) {
                                mMineHeadPersonSex.setImageResource(R.mipmap.man_icon);
                            } else if (1 == user.getSex()) {
                                mMineHeadPersonSex.setImageResource(R.mipmap.woman_icon);
                            }

                            // The pages are created only on the first successful reply, because
                            // each one needs the user id. Later resumes refresh only the header,
                            // so the pages keep the id from that first reply.
                            if (viewPageAdapter == null) {
                                viewPageAdapter = new ViewPageAdapter(getAttachActivity());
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
}
