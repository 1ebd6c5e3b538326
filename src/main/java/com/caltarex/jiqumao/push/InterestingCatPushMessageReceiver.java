package com.caltarex.jiqumao.push;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.GsonUtils;
import com.caltarex.jiqumao.http.response.PushExtraBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.other.event.EventBusUtils;
import com.caltarex.jiqumao.other.event.EventCode;
import com.caltarex.jiqumao.other.event.EventMessage;
import com.caltarex.jiqumao.ui.message.CommentsAtMessageActivity;
import com.caltarex.jiqumao.ui.message.NewFocusMessageActivity;
import com.caltarex.jiqumao.ui.message.PraiseCollectingActivity;

import timber.log.Timber;

public class InterestingCatPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Timber.e("[onMessage] " + customMessage);
        // A message without extras has no type.
        PushExtraBean extra = GsonUtils.fromJson(customMessage.extra, PushExtraBean.class);
        String type = extra == null ? null : extra.getType();

        if ("1".equals(type) || "2".equals(type) || "3".equals(type)){
            if ("1".equals(type)){
                pushPraiseCollectingCount();
            }else if ("2".equals(type)){
                pushNewFocusMessageCount();
            }else if ("3".equals(type)){
                pushCommentsAtMessageCount();
            }
            processCustomMessage();
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Timber.e("[onNotifyMessageOpened] " + notificationMessage);
        PushExtraBean extra = GsonUtils.fromJson(notificationMessage.notificationExtras, PushExtraBean.class);
        String type = extra == null ? null : extra.getType();
        if ("1".equals(type)){
            start(context, PraiseCollectingActivity.class);
        }else if ("2".equals(type)){
            start(context, NewFocusMessageActivity.class);
        }else if ("3".equals(type)){
            start(context, CommentsAtMessageActivity.class);
        }
    }

    private void start(Context context, Class cls){

        try {
            Intent intent = new Intent(context, cls);
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP );
            context.startActivity(intent);
        }
        catch (Throwable throwable) {
            // 启动页面失败时忽略
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        Timber.e("[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Timber.e("[onConnected] " + isConnected);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Timber.e("[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Timber.e("[onCommandResult] " + cmdMessage);
    }

    /**
     * 处理自定义的消息
     */
    private void processCustomMessage() {
        CacheDataManager.setPushMessageCount(CacheDataManager.getPushMessageCount() + 1);
        sendMessageCount();
    }

    /**
     * eventbus 发送消息数量
     */
    private void sendMessageCount() {
        EventBusUtils.post(new EventMessage<>(EventCode.EVENT_PUSH_MESSAGE_COUNT_CODE, CacheDataManager.getPushMessageCount()));
    }

    /**
     * 推送点赞收藏的个数加1
     */
    private void pushPraiseCollectingCount() {
        CacheDataManager.setPushPraiseCollectingCount(CacheDataManager.getPushPraiseCollectingCount() + 1);
    }

    /**
     * 推送新关注的个数加1
     */
    private void pushNewFocusMessageCount() {
        CacheDataManager.setPushNewFocusMessageCount(CacheDataManager.getPushNewFocusMessageCount() + 1);
    }

    /**
     * 推送评论@的个数加1
     */
    private void pushCommentsAtMessageCount() {
        CacheDataManager.setPushCommentsAtMessageCount(CacheDataManager.getPushCommentsAtMessageCount() + 1);
    }
}
