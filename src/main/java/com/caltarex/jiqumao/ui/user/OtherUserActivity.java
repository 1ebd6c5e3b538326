/*
 * Shows another user's profile: a collapsing header with their details, follow and message
 * buttons, and three swipeable pages of their content under a tab strip. start() passes the user
 * id as the "id" extra; initView reads it while building the pages and tabs, then initData fetches
 * the profile and fills the header. The follow flag mFocus and the block flag mBlack are first set
 * from that response, then changed from the header button and the share menu, which send requests.
 * The message button opens a private IM conversation keyed by the same id.
 */
package com.caltarex.jiqumao.ui.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.AddAttentionApi;
import com.caltarex.jiqumao.http.request.CancelAttentionApi;
import com.caltarex.jiqumao.http.request.JoinAndRemoveBlacklistApi;
import com.caltarex.jiqumao.http.request.UserInfoApi;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.im.IMManager;
import com.caltarex.jiqumao.ui.adapter.ViewPageAdapter;
import com.caltarex.jiqumao.ui.dialog.ReportDialog;
import com.caltarex.jiqumao.ui.dialog.ShareDialog;
import com.caltarex.jiqumao.ui.message.ComplaintsActivity;
import com.caltarex.jiqumao.ui.mine.MineFansActivity;
import com.caltarex.jiqumao.ui.mine.MineFocusActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.kproduce.roundcorners.CircleImageView;
import com.kproduce.roundcorners.RoundImageView;
import com.kproduce.roundcorners.RoundTextView;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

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
 * com.caltarex.jiqumao.ui.user
 *
 * @description 他人主页
 */
public class OtherUserActivity extends UIActivity {


    private AppBarLayout mOtherUserAppBar;

    private CollapsingToolbarLayout mOtherUserCollapsingToolbar;
    private ConstraintLayout mOtherUserHeadConstraint;
    /**
     * 头部背景
     */
    private AppCompatImageView mOtherUserHeadBgScaleImage;
    private View mOtherUserHeadBgScale;
    /**
     * 头部基本信息
     */
    private ConstraintLayout mOtherUserHeadPersonInfoLayout;
    private CircleImageView mOtherUserHeadPersonImage;
    private AppCompatTextView mOtherUserHeadPersonName;
    private AppCompatTextView mOtherUserHeadPersonAccount;
    private RoundImageView mOtherUserHeadPersonSex;
    private RoundTextView mOtherUserHeadPersonConstellation;
    private AppCompatTextView mOtherUserHeadPersonIntroduction;
    /**
     * 头部操作
     */
    private ConstraintLayout mOtherUserHeadPersonOptionsLayout;
    private LinearLayout mOtherUserPersonFocusBtn;
    private AppCompatTextView mOtherUserPersonFocusCount;
    private LinearLayout mOtherUserPersonFansBtn;
    private AppCompatTextView mOtherUserPersonFansCount;
    private LinearLayout mOtherUserPersonGiveLikeBtn;
    private AppCompatTextView mOtherUserPersonGiveLikeCount;
    private RoundTextView mOtherUserHeadPersonFocus;
    private RoundTextView mOtherUserHeadPersonDirectMessages;

    private Toolbar mToolbar;
    private ConstraintLayout mConstraintTitle;
    private AppCompatImageView mOtherUserTitleBarHeadIm;
    private AppCompatImageView mOtherUserTitleBarShare;

    private FrameLayout mConstraintNoCollaps;
    private MagicIndicator mOtherUserTab;
    private ViewPager2 mOtherUserVpContent;
    private AppCompatImageView mOtherUserTitleBarBackIm;

    private ViewPageAdapter viewPageAdapter;
    private List<UIFragment> fragmentList;

    /**
     * Tab labels. Their order must match the three pages added in initFindView, because tapping
     * tab i selects page i.
     */
    private String[] titles = {"作品", "收藏", "喜欢"};

    /**
     * Id of the profile being shown, read from the launching intent. Every request and every
     * screen opened from here uses it.
     */
    private String mUserId;
    /**
     * 是否关注
     */
    private boolean mFocus = false;

    /**
     * 是否已拉黑
     */
    private int mBlack;

    /**
     * Avatar URL from the last loaded profile. It stays null until the profile loads, and the chat
     * button then caches no avatar.
     */
    private String mHeadImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_user;
    }

    /**
     * Order matters here: the fragment list must exist before initFindView fills it, and the views
     * must be bound before initTab attaches the indicator.
     */
    @Override
    protected void initView() {
        fragmentList = new ArrayList<>();
        initFindView();
        initTab();

        // Sends all six clickable ids to onClick, which routes them by id.
        setOnClickListener(R.id.other_user_person_focus_btn, R.id.other_user_person_fans_btn, R.id.other_user_title_bar_back_im, R.id.other_user_title_bar_share, R.id.other_user_head_person_focus, R.id.other_user_head_person_direct_messages);
    }


    /**
     * Routes each registered id to its action: the share menu, the follow toggle, the chat screen,
     * the follow or fan lists, or closing the page.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.other_user_title_bar_share) {
            // Builds a two-entry menu: report first, then block or unblock.
            List<ShareDialog.ShareBean> shareList = new ArrayList<>();
            shareList.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.report_icon), getString(R.string.share_platform_report)));
            // When mBlack is 0 the entry shows the block label. Any other value shows the unblock
            // label.
            shareList.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.shielding_icon), getString(mBlack == 0 ? R.string.share_platform_shielding : R.string.share_platform_un_shielding)));

            new ShareDialog.Builder(this).setShareData(shareList).setOnListener((dialog, position, data) -> {
                ShareDialog.ShareBean shareBean = ((ShareDialog.ShareBean) data);
                if (position == 3) {
                    // Not shielded sends type 1 (join), shielded type 2 (remove). The flag is then
                    // flipped locally without waiting for the response, so the next menu label
                    // shows the opposite action; a failed request flips it back.
                    joinAndRemoveBlacklis(mBlack == 0 ? 1 : 2);
                    if (mBlack == 0) {
                        mBlack = 1;
                    } else {
                        mBlack = 0;
                    }
                } else if (position == 2) {
                    reportMenuPopup();
                }
            }).show();

        } else if (id == R.id.other_user_head_person_focus) {
            // Sends an unfollow or a follow request based on the current flag. The flag and the
            // button change only after the server confirms, so a quick second tap before that
            // sends the same request again.
            if (mFocus) {
                cancelAttention();
            } else {
                addAttention();
            }
        } else if (id == R.id.other_user_head_person_direct_messages) {
            // Puts this user's name and avatar into the IM cache before opening the chat, so the
            // conversation screen can show them. A user without an avatar (or whose info failed
            // to load) has none to pass.
            IMManager.getInstance().updateUserInfoCache(mUserId, mOtherUserHeadPersonName.getText().toString(), mHeadImage == null ? null : Uri.parse(mHeadImage));
            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            String targetId = mUserId;
            String title = mOtherUserHeadPersonName.getText().toString();
            Bundle bundle = new Bundle();
            // An empty name leaves the title out of the bundle.
            if (!TextUtils.isEmpty(title)) {
                //设置标题的显示内容
                bundle.putString("title", title);
            }
            RouteUtils.routeToConversationActivity(getContext(), conversationType, targetId, bundle);
        } else if (id == R.id.other_user_person_focus_btn) {
            // Both list screens get the viewed user's id, so they show this user's follows and
            // fans rather than the signed-in user's.
            MineFocusActivity.start(this, mUserId);
        } else if (id == R.id.other_user_person_fans_btn) {
            MineFansActivity.start(this, mUserId);
        } else if (id == R.id.other_user_title_bar_back_im) {
            finish();
        }
    }

    /**
     * Binds every view, builds the three pages for the viewed user, sets up the immersive status
     * bar, and links header collapse to the title-bar avatar.
     */
    private void initFindView() {
        mOtherUserAppBar = findViewById(R.id.other_user_app_bar);
        mOtherUserCollapsingToolbar = findViewById(R.id.other_user_collapsing_toolbar);
        mOtherUserHeadConstraint = findViewById(R.id.other_user_head_constraint);
        mOtherUserHeadBgScaleImage = findViewById(R.id.other_user_head_bg_scale_image);
        mOtherUserHeadBgScale = findViewById(R.id.other_user_head_bg_scale);
        mOtherUserHeadPersonInfoLayout = findViewById(R.id.other_user_head_person_info_layout);
        mOtherUserHeadPersonImage = findViewById(R.id.other_user_head_person_image);
        mOtherUserHeadPersonName = findViewById(R.id.other_user_head_person_name);
        mOtherUserHeadPersonAccount = findViewById(R.id.other_user_head_person_account);
        mOtherUserHeadPersonSex = findViewById(R.id.other_user_head_person_sex);
        mOtherUserHeadPersonConstellation = findViewById(R.id.other_user_head_person_constellation);
        mOtherUserHeadPersonIntroduction = findViewById(R.id.other_user_head_person_introduction);
        mOtherUserHeadPersonOptionsLayout = findViewById(R.id.other_user_head_person_options_layout);
        mOtherUserPersonFocusBtn = findViewById(R.id.other_user_person_focus_btn);
        mOtherUserPersonFocusCount = findViewById(R.id.other_user_person_focus_count);
        mOtherUserPersonFansBtn = findViewById(R.id.other_user_person_fans_btn);
        mOtherUserPersonFansCount = findViewById(R.id.other_user_person_fans_count);
        mOtherUserPersonGiveLikeBtn = findViewById(R.id.other_user_person_give_like_btn);
        mOtherUserPersonGiveLikeCount = findViewById(R.id.other_user_person_give_like_count);
        mOtherUserHeadPersonFocus = findViewById(R.id.other_user_head_person_focus);
        mToolbar = findViewById(R.id.toolbar);
        mConstraintTitle = findViewById(R.id.constraintTitle);
        mOtherUserTitleBarHeadIm = findViewById(R.id.other_user_title_bar_head_im);
        mOtherUserTitleBarShare = findViewById(R.id.other_user_title_bar_share);
        mConstraintNoCollaps = findViewById(R.id.constraintNoCollaps);
        mOtherUserTab = findViewById(R.id.other_user_tab);
        mOtherUserVpContent = findViewById(R.id.other_user_vp_content);
        mOtherUserTitleBarBackIm = findViewById(R.id.other_user_title_bar_back_im);
        mOtherUserHeadPersonDirectMessages = findViewById(R.id.other_user_head_person_direct_messages);

        // Comes from the "id" extra written by start(). It has to be read before the fragments are
        // built, because the pages receive it.
        mUserId = getString("id");
        viewPageAdapter = new ViewPageAdapter(this);
        fragmentList.add(OtherUserWorksFragment.getInstance(mUserId));
        fragmentList.add(OtherUserCollectionFragment.getInstance(mUserId));
        fragmentList.add(OtherUserLikeFragment.getInstance(mUserId));
        viewPageAdapter.setFragmentList(fragmentList);
        // The adapter gets the list before it is attached, so the pager starts with all three
        // pages.
        mOtherUserVpContent.setAdapter(viewPageAdapter);

        // Adds the status-bar height to both the toolbar and the title row, so they sit below the
        // status bar in immersive mode.
        ImmersionBar.setTitleBar(this, mToolbar);
        ImmersionBar.setTitleBar(this, mConstraintTitle);
        // Light status-bar text, drawn over the dark header background.
        getStatusBarConfig().statusBarDarkFont(false).init();
        // Shows the logo in the title bar until getUserInfo replaces it with the user's round
        // avatar.
        GlideApp.with(this).load(R.mipmap.logo).circleCrop().into(mOtherUserTitleBarHeadIm);
        mOtherUserAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The ratio is the scrolled distance over the total range: 0 when expanded and 1
                // when fully collapsed. For example, an offset of -150 with a range of 300 gives
                // 0.5, so the title avatar fades in as the header collapses.
                float ratio = Float.valueOf(Math.abs(verticalOffset)) * 1.0f / Float.valueOf(appBarLayout.getTotalScrollRange());
                mOtherUserTitleBarHeadIm.setAlpha(ratio);
            }
        });
    }

    /**
     * Builds the tab strip from titles and keeps it in step with the pager both ways: tapping a
     * tab changes the page, and the pager callbacks move the indicator.
     */
    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the three tabs evenly across the full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The color-transition title blends between the normal and selected colors as the
                // page is dragged, not only when it settles.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                //未选中颜色
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                //选中后颜色
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(16);
                // Captures index, so each title opens its own page.
                simplePagerTitleView.setOnClickListener(view -> mOtherUserVpContent.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                //下方横线
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                // MODE_MATCH_EDGE makes the underline as wide as the whole title view.
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                indicator.setColors(getResources().getColor(R.color.color_FF6D00));
                return indicator;
            }
        });
        mOtherUserTab.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(getContext(), 15));

        // Forwards every pager callback to the indicator. The indicator moves only through these
        // calls, so without them the underline and title colors would not follow swipes.
        mOtherUserVpContent.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                mOtherUserTab.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mOtherUserTab.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                mOtherUserTab.onPageScrollStateChanged(state);
            }
        });
    }


    @Override
    protected void initData() {
        // Runs after initView, when mUserId is set and the header views exist to be filled.
        getUserInfo(mUserId);
    }

    /**
     * Entry point for this screen. The id becomes the "id" extra that initFindView reads.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, OtherUserActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo(String id) {
        // Posts the user id. The callback is tied to this activity and fills the header only when
        // the response reports success.
        EasyHttp.post(this).api(new UserInfoApi().setUserId(id)).request(new HttpCallback<HttpData<UserInfoBean>>(this) {
            @Override
            public void onSucceed(HttpData<UserInfoBean> data) {
                super.onSucceed(data);
                // On a failed result the header keeps its layout defaults and the flags keep their
                // starting values: not followed and not blocked.
                if (data.isSucceed()) {
                    UserInfoBean.UserBean user = data.getData().getUser();

                    // Kept so the chat button can put the avatar into the IM cache.
                    mHeadImage = user.getHeadimg();
                    GlideApp.with(OtherUserActivity.this).load(user.getHeadimg()).into(mOtherUserHeadPersonImage);
                    // The same avatar, cropped round, replaces the logo in the title bar.
                    GlideApp.with(OtherUserActivity.this).load(user.getHeadimg()).circleCrop().into(mOtherUserTitleBarHeadIm);
                    mOtherUserHeadPersonName.setText(user.getNickname());
                    mOtherUserHeadPersonAccount.setText(getString(R.string.common_account) + ":" + user.getFuncatCode());
                    mOtherUserHeadPersonConstellation.setText(user.getConstellation());
                    mOtherUserHeadPersonIntroduction.setText(user.getSignlable());
                    // Each count is shown as its plain string form, with no formatting or
                    // abbreviation.
                    mOtherUserPersonFocusCount.setText(user.getFocusNum() + "");
                    mOtherUserPersonFansCount.setText(user.getFansNum() + "");
                    mOtherUserPersonGiveLikeCount.setText(user.getLikeNum() + "");
                    // 0 shows the male icon and 1 the female icon. Any other value leaves the icon
                    // from the layout.
                    if (user.getSex() == 0) {
                        mOtherUserHeadPersonSex.setImageResource(R.mipmap.man_icon);
                    } else if (1 == user.getSex()) {
                        mOtherUserHeadPersonSex.setImageResource(R.mipmap.woman_icon);
                    }
                    // 0 means not followed. Any other value counts as followed and also shows the
                    // message button.
                    if (user.getIsFocus() == 0) {
                        setUnFocus();
                    } else {
                        setFocus();
                    }
                    // Sets the block flag that chooses the menu label and the request type on the
                    // next menu tap.
                    mBlack = user.getIsBlack();

                }
            }
        });
    }

    /**
     * Type 1 adds the user to the blacklist and type 2 removes them, as onClick sends them. Both
     * failure paths restore mBlack to its value before the flip. For example, type 1 is sent when
     * mBlack was 0, so a failure sets it back to 0.
     */
    private void joinAndRemoveBlacklis(int type) {
        EasyHttp.post(this).api(new JoinAndRemoveBlacklistApi().setToUserId(mUserId).setType(type)).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                // A refused change puts back the flag that onClick flipped.
                if (!data.isSucceed()) {
                    mBlack = type == 1 ? 0 : 1;
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A network or request error reverts the flag in the same way as a refused change.
                mBlack = type == 1 ? 0 : 1;
            }
        });
    }

    /**
     * 关注
     */
    private void addAttention() {
        // The button changes only on a confirmed success. Any failure leaves the not-followed
        // state shown.
        EasyHttp.post(this).api(new AddAttentionApi().setFocusUserId(mUserId)).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    setFocus();

                }
            }
        });
    }

    /**
     * 取消关注
     */
    private void cancelAttention() {
        // Same pattern as addAttention, but a confirmed success switches the header back to the
        // not-followed state.
        EasyHttp.post(this).api(new CancelAttentionApi().setFocusUserId(mUserId)).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    setUnFocus();
                }
            }
        });
    }

    /**
     * Followed state: the message button is shown, and the follow button becomes translucent with
     * a 1-unit white outline and the unfollow label. Its side padding shrinks to 12dp.
     */
    private void setFocus() {
        mFocus = true;
        mOtherUserHeadPersonDirectMessages.setVisibility(View.VISIBLE);
        mOtherUserHeadPersonFocus.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white35));
        mOtherUserHeadPersonFocus.setStrokeColor(ContextCompat.getColor(getContext(), R.color.white));
        mOtherUserHeadPersonFocus.setStrokeWidth(1);
        mOtherUserHeadPersonFocus.setText(getString(R.string.cancel_focus));
        mOtherUserHeadPersonFocus.setPadding(ConvertUtils.dp2px(12), ConvertUtils.dp2px(8), ConvertUtils.dp2px(12), ConvertUtils.dp2px(8));
    }

    /**
     * Not-followed state: the message button is hidden, and the follow button gets a solid
     * color_FF6D00 fill with no outline and the follow label. Its 61dp side padding makes it wide.
     */
    private void setUnFocus() {
        mFocus = false;
        mOtherUserHeadPersonDirectMessages.setVisibility(View.GONE);
        mOtherUserHeadPersonFocus.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FF6D00));
        mOtherUserHeadPersonFocus.setStrokeWidth(0);
        mOtherUserHeadPersonFocus.setText(getString(R.string.focus));
        mOtherUserHeadPersonFocus.setPadding(ConvertUtils.dp2px(61), ConvertUtils.dp2px(8), ConvertUtils.dp2px(61), ConvertUtils.dp2px(8));
    }

    /**
     * Lists the report reasons from the report_menu_item string array. Choosing one opens the
     * complaint screen for this user.
     */
    private void reportMenuPopup() {
        List<String> menuList = ArrayUtils.asArrayList(getResources().getStringArray(R.array.report_menu_item));
        new ReportDialog.Builder(this).setList(menuList).setListener((dialog, position, data) -> {
            // data is the chosen reason text. It is passed on with this user's id as a user
            // report.
            ComplaintsActivity.start(this, (String) data, mUserId, ComplaintsActivity.REPORT_USER);
        }).show();
    }
}
