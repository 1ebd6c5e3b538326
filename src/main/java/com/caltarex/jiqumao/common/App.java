/*
 * Application entry point that, on process start, stores itself as a static singleton, registers
 * with the picture selector, and runs initSdk to configure third-party libraries and global UI
 * defaults in one fixed sequence. initSdk sets up MMKV storage, IM, push, the default EventBus
 * with its subscriber index, short video, the Mob SDK, crash reporting, toast and title bar
 * styles, the refresh header, activity tracking, the HTTP client, logging, a network-loss
 * listener, the video player core and an IM kick-out handler. The default EventBus can be
 * installed only once, so initSdk must run once and before any EventBus.getDefault() call.
 */
package com.caltarex.jiqumao.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ConvertUtils;
import com.caltarex.jiqumao.InterestingCatEventBusAppIndex;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.model.RequestHandler;
import com.caltarex.jiqumao.http.model.RequestServer;
import com.caltarex.jiqumao.im.IMManager;
import com.caltarex.jiqumao.manager.ActivityManager;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.other.AppConfig;
import com.caltarex.jiqumao.other.DebugLoggerTree;
import com.caltarex.jiqumao.other.PictureSelectorEngineImp;
import com.caltarex.jiqumao.other.ToastInterceptor;
import com.caltarex.jiqumao.ui.login.WelcomeActivity;
import com.hjq.bar.TitleBar;
import com.hjq.bar.style.LightBarStyle;
import com.hjq.http.EasyConfig;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.BlackToastStyle;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.mob.MobSDK;
import com.qiniu.pili.droid.shortvideo.PLAuthenticationResultCallback;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEnv;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 *    desc   : 应用初始化框架
 *
 */
public class App extends Application implements IApp {
    private static App instance;
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initSdk so that getInstance returns this object, not null, to code called
        // during initialization.
        instance = this;
        PictureAppMaster.getInstance().setApp(this);
        initSdk(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes the system's low-memory signal to Glide so it can release its image caches.
        GlideApp.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Forwards the trim level unchanged, and Glide decides how much cache to drop for it.
        GlideApp.get(this).onTrimMemory(level);
    }

    public static void initSdk(Application application) {
        // MMKV 初始化
        MMKV.initialize(application.getFilesDir().getAbsolutePath() + "/mmkv");
        // Runs right after MMKV storage is ready and before push, event bus and HTTP setup.
        IMManager.getInstance().init(application);

        // 设置 SDK 的 Debug 调试模式
        JPushInterface.setDebugMode(AppConfig.isDebug());
        JPushInterface.init(application);
        // EventBus 订阅者索引
        EventBus.builder().addIndex(new InterestingCatEventBusAppIndex()).installDefaultEventBus();

        PLShortVideoEnv.init(application);//七牛视频sdk
        // Only result codes -1, 0 and 1 produce a log line, all at error level, and any other code
        // is ignored. Timber drops these messages unless a tree is already planted, which happens
        // further down this method.
        PLShortVideoEnv.checkAuthentication(application, new PLAuthenticationResultCallback() {
            @Override
            public void onAuthorizationResult(int i) {
                if (i == -1) {
                    Timber.e("未知鉴权");
                } else if (i == 0) {
                    Timber.e("未鉴权");
                } else if (i == 1) {
                    Timber.e("已鉴权");
                }
            }
        });

        MobSDK.init(application);

        // 权限请求框架
        XXPermissions.setDebugMode(AppConfig.isDebug());

        // 全局捕获异常
        CrashReport.initCrashReport(application, AppConfig.getBuglyId(), AppConfig.isDebug());
        // Toast 样式
        ToastUtils.init(application, new BlackToastStyle());
        // Set after init so that later toasts pass through this interceptor.
        ToastUtils.setInterceptor(new ToastInterceptor());

        // TitleBar 样式
        TitleBar.setDefaultStyle(new LightBarStyle() {

            @Nullable
            @Override
            public Drawable createBackgroundDrawable(Context context) {
                // Resolves the white background color with the application rather than the passed
                // context.
                return new ColorDrawable(ContextCompat.getColor(application, R.color.white));
            }

            @Nullable
            @Override
            public Drawable createBackIcon(Context context) {
                return ContextCompat.getDrawable(context, R.drawable.back_icon);
            }

            @Override
            public TextView createTitleView(Context context) {
                TextView textView = super.createTitleView(context);
                // Fake bold thickens the paint strokes without needing a bold typeface, and the
                // size is fixed at 17sp, so it scales with the user's font setting.
                textView.getPaint().setFakeBoldText(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                return textView;
            }

            @Nullable
            @Override
            public View createLineView(Context context) {
                View view = super.createLineView(context);
                // INVISIBLE rather than GONE keeps the divider's space in the layout while hiding
                // it.
                view.setVisibility(View.INVISIBLE);
                return view;
            }

            @Override
            public int createVerticalPadding(Context context) {
                // Converts 10dp to pixels for the current density, for example 30px on a screen
                // with density 3.0.
                return ConvertUtils.dp2px(10);
            }
        });
        // SmartRefresh 样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) ->
                new MaterialHeader(context).setColorSchemeColors(
                        ContextCompat.getColor(context, R.color.common_accent_color)));
        // Starts the activity tracking that the network callback below reads through
        // getTopActivity.
        ActivityManager.getInstance().init(application);
        // Configures EasyHttp globally with a new OkHttpClient, logging only when debug is on, up
        // to 3 retries and a token header whose value is read from CacheDataManager at this call.
        EasyConfig.with(new OkHttpClient())
                // 是否打印日志
                .setLogEnabled(AppConfig.isDebug())
                // 设置服务器配置
                .setServer(new RequestServer())
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(3)
                // 添加全局请求头
                .addHeader("token", CacheDataManager.getToken())
                // 启用配置
                .into();

        // 初始化日志打印
        if (AppConfig.isLogEnable()) {
            Timber.plant(new DebugLoggerTree());
        }
        ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
        // registerDefaultNetworkCallback needs API 24 (N), so on older devices, or without the
        // service, no loss notice is registered.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {

                @Override
                public void onLost(@NonNull Network network) {
                    // Toasts only when the top activity is a LifecycleOwner in the RESUMED state.
                    // Losing the network while the app is in the background, or with a
                    // non-lifecycle activity on top, shows nothing.
                    Activity activity = ActivityManager.getInstance().getTopActivity();
                    if (activity instanceof LifecycleOwner) {
                        if (((LifecycleOwner) activity).getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                            ToastUtils.show(R.string.common_network_error);
                        }
                    }
                }
            });
        }
        // Selects the ExoPlayer-based core for GSYVideoPlayer playback.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);

        // Only a kick-out by another client is handled, and every other connection status falls to
        // the empty default.
        RongIM.setConnectionStatusListener(connectionStatus -> {
            switch (connectionStatus) {
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    ToastUtils.show("您的账号在其他设备登录，您已被迫下线!");
                    Log.d("aaa","您的账号在其他设备登录，您已被迫下线!");
                    Intent intent = new Intent();
                    intent.setClass(application, WelcomeActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the
                    // application context, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                    break;
                default:
                    break;
            }
        });
    }
    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        // Returns a new engine object on each call.
        return new PictureSelectorEngineImp();
    }
    public static App getInstance() {
        // Null until onCreate has run.
        return instance;
    }
    @Override
    public Context getAppContext() {
        return this;
    }

}
