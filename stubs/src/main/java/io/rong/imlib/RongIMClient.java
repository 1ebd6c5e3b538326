// Stand-in for RongIM's IMLib client (library not served here): connection state and each connected user's
// conversations and messages, kept in this process. Callbacks and listeners run on the main thread. Test hooks:
// receiveTextMessage (a message from another user arrives; dropped while the connected user blacklists the sender,
// as the cloud's blacklist set by the app's server through setBlacklisted says) and kickedOffline (this account
// logged in elsewhere).
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    private static final String TAG = "RongIMClient";
    private static final RongIMClient INSTANCE = new RongIMClient();
    /** The cloud's blacklists: "userId:blockedUserId". */
    private static final Set<String> BLACKLIST = ConcurrentHashMap.newKeySet();
    private static volatile String sUserId;

    /** Keyed by the connected user, conversation type and target id (see key()). */
    private final Map<String, Conversation> mConversations = new HashMap<>();
    private final Map<String, List<Message>> mMessages = new HashMap<>();
    private final List<OnReceiveMessageListener> mReceiveListeners = new CopyOnWriteArrayList<>();
    private ConnectionStatusListener mStatusListener;
    private long mLastSentTime;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey, boolean enablePush) {
        Log.i(TAG, "init, app key " + appKey);
    }

    /**
     * The stand-in token names its user: the text before the first ':' (the whole token if it has none).
     * An empty token is refused with RC_CONN_TOKEN_INCORRECT.
     */
    public static void connect(String token, ConnectCallback callback) {
        runOnMain(() -> {
            if (TextUtils.isEmpty(token)) {
                if (callback != null) {
                    callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                }
                return;
            }
            int colon = token.indexOf(':');
            String userId = colon < 0 ? token : token.substring(0, colon);
            sUserId = userId;
            if (callback != null) {
                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(userId);
            }
            INSTANCE.reportStatus(ConnectionStatus.CONNECTED);
        });
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.mStatusListener = listener;
    }

    public void disconnect() {
        sUserId = null;
        runOnMain(() -> reportStatus(ConnectionStatus.UNCONNECTED));
    }

    /** Test hook: the server reports that this account logged in on another device. */
    public void kickedOffline() {
        runOnMain(() -> reportStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT));
    }

    private void reportStatus(ConnectionStatus status) {
        if (mStatusListener != null) {
            mStatusListener.onChanged(status);
        }
    }

    /**
     * Conversations of the given types, newest first, sent before timeStamp (0: from the newest), at most count.
     */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            List<Conversation.ConversationType> typeList = Arrays.asList(types);
            for (Map.Entry<String, Conversation> entry : mConversations.entrySet()) {
                Conversation conversation = entry.getValue();
                if (entry.getKey().startsWith(sUserId + "/") && typeList.contains(conversation.getConversationType())
                        && (timeStamp <= 0 || conversation.getSentTime() < timeStamp)) {
                    result.add(conversation);
                }
            }
        }
        result.sort((a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        List<Conversation> page = new ArrayList<>(result.subList(0, Math.min(count, result.size())));
        runOnMain(() -> callback.onSuccess(page));
    }

    /** The connected user's id, null while none is connected. */
    public String getCurrentUserId() {
        return sUserId;
    }

    /** The messages of one conversation, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> messages = mMessages.get(key(type, targetId));
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    /** Stores a text message from this user to targetId and returns it. */
    public Message sendTextMessage(Conversation.ConversationType type, String targetId, String text) {
        return store(type, targetId, Message.MessageDirection.SEND, text);
    }

    /** The IM cloud's server API (called by the app's server): userId blocks or unblocks messages from blackUserId. */
    public static void setBlacklisted(String userId, String blackUserId, boolean on) {
        if (on) {
            BLACKLIST.add(userId + ":" + blackUserId);
        } else {
            BLACKLIST.remove(userId + ":" + blackUserId);
        }
    }

    /** Test hook: a text message from senderUserId arrives in their conversation; the listeners hear of it. */
    public Message receiveTextMessage(Conversation.ConversationType type, String senderUserId, String text) {
        if (BLACKLIST.contains(sUserId + ":" + senderUserId)) {
            return null;
        }
        Message message = store(type, senderUserId, Message.MessageDirection.RECEIVE, text);
        runOnMain(() -> {
            for (OnReceiveMessageListener listener : mReceiveListeners) {
                listener.onReceived(message);
            }
        });
        return message;
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        mReceiveListeners.add(listener);
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        mReceiveListeners.remove(listener);
    }

    private synchronized Message store(Conversation.ConversationType type, String targetId,
                                       Message.MessageDirection direction, String text) {
        // Strictly increasing, so messages sent in the same millisecond keep their order.
        mLastSentTime = Math.max(System.currentTimeMillis(), mLastSentTime + 1);
        Message message = new Message(type, targetId, direction, mLastSentTime, new MessageContent(text));
        String key = key(type, targetId);
        Conversation conversation = mConversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            mConversations.put(key, conversation);
            mMessages.put(key, new ArrayList<>());
        }
        mMessages.get(key).add(message);
        conversation.setLatestMessage(message);
        return message;
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return sUserId + "/" + type.name() + ":" + targetId;
    }

    public abstract static class ConnectCallback {

        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public void onDatabaseOpened(DatabaseOpenStatus code) {
        }
    }

    public abstract static class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        void onReceived(Message message);
    }

    public enum ConnectionStatus {
        CONNECTED, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public enum ErrorCode {
        UNKNOWN
    }
}
