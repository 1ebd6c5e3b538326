// Stand-in for JPush's JPushInterface (library not served here): a registration id made once per install, the
// stopped switch, and the broadcast (action, extras) through which a push reaches the app's JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    /** Send an intent with this action (package = the app) to deliver a push; EXTRA_KIND says what it is. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_KIND = "kind";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_OPENED = "notification_opened";
    public static final String KIND_COMMAND = "command";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_CONNECTED = "connected";

    /** message: EXTRA_MESSAGE, EXTRA_EXTRA (JSON), EXTRA_TITLE. */
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EXTRA = "extra";
    /** notification_*: EXTRA_TITLE, EXTRA_CONTENT, EXTRA_NOTIFICATION_EXTRAS (JSON). */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_NOTIFICATION_EXTRAS = "notificationExtras";
    /** command: EXTRA_CMD (int), EXTRA_ERROR_CODE (int), EXTRA_MSG. */
    public static final String EXTRA_CMD = "cmd";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_MSG = "msg";
    /** register: EXTRA_REGISTRATION_ID; connected: EXTRA_CONNECTED (boolean). */
    public static final String EXTRA_REGISTRATION_ID = "registrationId";
    public static final String EXTRA_CONNECTED = "connected";

    private static final String TAG = "JPush";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_STOPPED = "stopped";

    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Registers (the id) and connects, telling the app's receiver both, as broadcasts. */
    public static void init(Context context) {
        String registrationId = getRegistrationID(context);
        if (sDebug) {
            Log.d(TAG, "init, registration id " + registrationId);
        }
        Intent register = newPushIntent(context, KIND_REGISTER);
        register.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(register);
        Intent connected = newPushIntent(context, KIND_CONNECTED);
        connected.putExtra(EXTRA_CONNECTED, true);
        context.sendBroadcast(connected);
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    /** An intent of ACTION_RECEIVE_MESSAGE for this app, with EXTRA_KIND set; add the kind's extras and send it. */
    public static Intent newPushIntent(Context context, String kind) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_KIND, kind);
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
