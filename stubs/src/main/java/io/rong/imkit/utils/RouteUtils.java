// Stand-in for RongIM's RouteUtils (library not served here): opens the activity the app registered for a kit screen.
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import io.rong.imlib.model.Conversation;

import java.util.EnumMap;
import java.util.Map;

public class RouteUtils {

    public static final String CONVERSATION_TYPE = "ConversationType";
    public static final String TARGET_ID = "targetId";

    private static final Map<RongActivityType, Class<? extends Activity>> ACTIVITIES = new EnumMap<>(RongActivityType.class);

    public enum RongActivityType {
        ConversationActivity
    }

    public static synchronized void registerActivity(RongActivityType type, Class<? extends Activity> activityClass) {
        ACTIVITIES.put(type, activityClass);
    }

    /** Starts the registered conversation activity with the extras "ConversationType" (the type's name), "targetId" and the bundle's. */
    public static void routeToConversationActivity(Context context, Conversation.ConversationType type,
                                                   String targetId, Bundle bundle) {
        Class<? extends Activity> activityClass;
        synchronized (RouteUtils.class) {
            activityClass = ACTIVITIES.get(RongActivityType.ConversationActivity);
        }
        // With nothing registered, this stub logs and starts nothing, whereas RongIM falls back to
        // its own conversation activity.
        if (activityClass == null) {
            Log.e("RouteUtils", "no activity registered for ConversationActivity");
            return;
        }
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(CONVERSATION_TYPE, type.name());
        intent.putExtra(TARGET_ID, targetId);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
