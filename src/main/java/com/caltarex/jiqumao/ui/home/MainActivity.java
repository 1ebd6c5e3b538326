/*
 * Main screen with four fragment pages behind a bottom navigation bar that also has a center
 * button. View setup registers for bus events, fills a lazy pager and builds the bar, whose tab
 * positions map one-to-one to pager positions. Data setup fetches an IM token and connects with
 * it, and sends the push registration id for the cached user. It also shows the cached unread
 * count on the message tab and resumes push if it was stopped. The center button opens recording
 * directly in debug builds; otherwise it first asks the server for the user's audit status.
 */
package com.caltarex.jiqumao.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ViewUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.Permissions;
import com.caltarex.jiqumao.base.FragmentPagerAdapter;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.GetRongIMTokenApi;
import com.caltarex.jiqumao.http.request.QueryAuditUserStatusApi;
import com.caltarex.jiqumao.http.request.RegistrationIdApi;
import com.caltarex.jiqumao.http.response.QueryAuditUserStatusBean;
import com.caltarex.jiqumao.http.response.RongIMTokenBean;
import com.caltarex.jiqumao.im.IMManager;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.other.AppConfig;
import com.caltarex.jiqumao.other.ResultCallback;
import com.caltarex.jiqumao.other.event.EventBusUtils;
import com.caltarex.jiqumao.other.event.EventCode;
import com.caltarex.jiqumao.other.event.EventMessage;
import com.caltarex.jiqumao.ui.message.MessageNotificationFragment;
import com.caltarex.jiqumao.ui.mine.MineFragment;
import com.caltarex.jiqumao.ui.recording.CreatePermissionsActivity;
import com.caltarex.jiqumao.ui.recording.RecordingActivity;
import com.caltarex.jiqumao.ui.shoppingmall.ShoppingMallFragment;
import com.caltarex.jiqumao.widget.bavigationbar.view.EasyNavigationBar;
import com.caltarex.jiqumao.widget.layout.NoScrollViewPager;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends UIActivity {


    /**
     * Pages change from the bottom bar listener through setCurrentItem.
     */
    private NoScrollViewPager vpHomePager;
    private EasyNavigationBar homeBavigationBar;

    private FragmentPagerAdapter<Fragment> mPagerAdapter;
    /**
     * Titles shared by the pager pages and the bar tabs. Index 2 is the message tab, which the
     * badge calls address by number.
     */
    private String[] titleItems = {"首页", "商城", "消息", "我"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        vpHomePager = findViewById(R.id.vp_home_pager);
        homeBavigationBar = findViewById(R.id.home_bavigation_bar);

        // Must pair with the unregister in onDestroy; otherwise the bus would keep delivering to,
        // and holding, a destroyed activity.
        EventBusUtils.register(this);

        initFragmentPager();
        initBavigationBar();

    }

    @Override
    protected void initData() {

        getRongIMToken();

        // The user id becomes text by concatenation, so id 42 is sent as "42".
        registrationId(CacheDataManager.getUserInfo().getId() + "");

        // Reads the cached unread push count 200 ms later on the UI thread. Only a positive count
        // sets the badge on tab 2; zero leaves the badge as it is.
        ViewUtils.runOnUiThreadDelayed(() -> {
            int msg = CacheDataManager.getPushMessageCount();
            if (msg > 0) {
                homeBavigationBar.setMsgPointCount(2, msg);
            }

        }, 200);


        // If push is stopped, it is resumed each time this data setup runs.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }

    }

    /**
     * 初始化Fragment分页
     */
    private void initFragmentPager() {

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.setLazyMode(true);
        // Pages are added in titleItems order, so bar position n shows pager page n.
        mPagerAdapter.addFragment(HomeFragment.getInstance(), titleItems[0]);
        mPagerAdapter.addFragment(ShoppingMallFragment.getInstance(), titleItems[1]);
        mPagerAdapter.addFragment(MessageNotificationFragment.getInstance(), titleItems[2]);
        mPagerAdapter.addFragment(MineFragment.getInstance(), titleItems[3]);
        vpHomePager.setAdapter(mPagerAdapter);
    }

    /**
     * 底部Bavigation bar
     */
    private void initBavigationBar() {
        homeBavigationBar.titleItems(titleItems)
                .centerImageRes(R.mipmap.home_add)
                .centerLayoutRule(0)
                .setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabSelectEvent(View view, int position) {
                        // Jumps straight to the matching page with no smooth scroll.
                        vpHomePager.setCurrentItem(position, false);
                        return false;
                    }

                    @Override
                    public boolean onTabReSelectEvent(View view, int position) {
                        return false;
                    }
                }).setOnCenterTabClickListener(new EasyNavigationBar.OnCenterTabSelectListener() {
            @Override
            public boolean onCenterTabSelectEvent(View view) {
                // Debug builds skip the server audit check and go straight to recording.
                if (AppConfig.isDebug()) {
                    startRecording();
                } else {
                    queryAuditUserStatus();
                }
                return false;
            }
        }).mode(1).build();


    }

    /**
     * Declares the camera and record-audio permissions on the method that opens recording. Both
     * the debug path and audit status "3" reach recording through here.
     */
    @Permissions({"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    private void startRecording() {

        RecordingActivity.start(this);

    }

    /**
     * 跳转
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    private void getRongIMToken() {
        EasyHttp.post(this)
                .api(new GetRongIMTokenApi())
                .request(new HttpCallback<HttpData<RongIMTokenBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<RongIMTokenBean> result) {
                        super.onSucceed(result);

                        if (result.isSucceed()) {
                            // The token is cached before connecting, so it is stored whatever the
                            // connection outcome.
                            CacheDataManager.setRongIMToken(result.getData().getToken());
                            IMManager.getInstance().connectIM(result.getData().getToken(), true, new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String st) {
                                }

                                @Override
                                public void onFail(int e) {
                                }
                            });

                        }


                    }
                });
    }

    /**
     * 发布视频获取审核状态
     */
    private void queryAuditUserStatus() {
        EasyHttp.post(this)
                .api(new QueryAuditUserStatusApi())
                .request(new HttpCallback<HttpData<QueryAuditUserStatusBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<QueryAuditUserStatusBean> result) {
                        super.onSucceed(result);

                        if (result.isSucceed()) {
                            QueryAuditUserStatusBean data = result.getData();
                            String status = data.getStatus();
                            // Status "0" opens CreatePermissionsActivity, "1" shows the
                            // apply_creator_in_review toast, "2" shows the server's remark text,
                            // and "3" starts recording. Any other value, or a failed result, does
                            // nothing.
                            if ("0".equals(status)) {
                              CreatePermissionsActivity.start(MainActivity.this);
                            } else if ("1".equals(status)) {
                                toast(R.string.apply_creator_in_review);
                            } else if ("2".equals(status)) {
                                toast(data.getRemark());
                            } else if ("3".equals(status)) {
                                startRecording();
                            }
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        switch (message.getCode()) {
            case EventCode.EVENT_PUSH_MESSAGE_COUNT_CODE:

                // The payload must be an Integer count, or the cast throws. A zero or negative
                // count clears the message badge to 0.
                int msg = (int) message.getData();
                if (msg > 0) {
                    homeBavigationBar.setMsgPointCount(2, msg);
                } else {
                    homeBavigationBar.setMsgPointCount(2, 0);
                }
                break;

            default:
                break;
        }
    }


    /**
     * 推送注册
     */
    private void registrationId(String userId) {

        // The registration id comes from the push SDK and is sent together with the user id.
        String registrationID = JPushInterface.getRegistrationID(getActivity().getApplicationContext());
        EasyHttp.post(this)
                .api(new RegistrationIdApi().setUserId(userId).setRegistrationId(registrationID))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);


                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);

    }


}
