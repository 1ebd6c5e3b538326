// Stand-in for JPush's JPushMessageReceiver (library not served here): turns a JPushInterface.ACTION_RECEIVE_MESSAGE
// broadcast into a call of the method its "kind" extra names. While push is stopped, messages and notifications are dropped.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String kind = intent.getStringExtra(JPushInterface.EXTRA_KIND);
        if (kind == null) {
            return;
        }
        boolean stopped = JPushInterface.isPushStopped(context);
        switch (kind) {
            case JPushInterface.KIND_MESSAGE:
                if (!stopped) {
                    CustomMessage message = new CustomMessage();
                    message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
                    message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
                    message.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
                    onMessage(context, message);
                }
                break;
            case JPushInterface.KIND_NOTIFICATION_ARRIVED:
                if (!stopped) {
                    onNotifyMessageArrived(context, notification(intent));
                }
                break;
            case JPushInterface.KIND_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, notification(intent));
                break;
            case JPushInterface.KIND_COMMAND:
                CmdMessage cmdMessage = new CmdMessage();
                cmdMessage.cmd = intent.getIntExtra(JPushInterface.EXTRA_CMD, 0);
                cmdMessage.errorCode = intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0);
                cmdMessage.msg = intent.getStringExtra(JPushInterface.EXTRA_MSG);
                onCommandResult(context, cmdMessage);
                break;
            case JPushInterface.KIND_REGISTER:
                onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            case JPushInterface.KIND_CONNECTED:
                onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTED, false));
                break;
            default:
                break;
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_CONTENT);
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_EXTRAS);
        return message;
    }

    /**
     * JPush's receiver also has callbacks for tag and alias results and for dismissed
     * notifications, but this stub has none of them, so a subclass can override only these six.
     */
    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }
}
