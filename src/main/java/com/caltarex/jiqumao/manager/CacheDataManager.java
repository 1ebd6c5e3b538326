/*
 * Reads and writes login and message state as key-value pairs in MMKV's default instance, which
 * mmkv() fetches on every call. Strings and ints are stored directly, while a UserBean and the
 * search history go through GsonUtils as JSON. When a key is absent, the getters fall back to an
 * empty string, 0, null or an empty list.
 */
package com.caltarex.jiqumao.manager;

import com.blankj.utilcode.util.GsonUtils;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 本地缓存数据管理（MMKV）
 *
 * Login state (token, user, IM token), search history and the pushed message counts. The total
 * push count is kept under its own key: the push receiver raises it together with one category,
 * and each message list screen subtracts its category when it is opened.
 */
public final class CacheDataManager {

    /** 登录 token */
    private static final String TOKEN = "token";
    /** 用户信息（UserInfoBean.UserBean 的 json） */
    private static final String USER_INFO = "user_info";
    /** 融云 token */
    private static final String RONG_IM_TOKEN = "rong_im_token";
    /** 搜索历史（字符串列表的 json，最新的在前） */
    private static final String SEARCH_HISTORY = "search_history";
    /** 推送消息总数 */
    private static final String PUSH_MESSAGE_COUNT = "push_message_count";
    /** 推送点赞收藏数 */
    private static final String PUSH_PRAISE_COLLECTING_COUNT = "push_praise_collecting_count";
    /** 推送新关注数 */
    private static final String PUSH_NEW_FOCUS_MESSAGE_COUNT = "push_new_focus_message_count";
    /** 推送评论@数 */
    private static final String PUSH_COMMENTS_AT_MESSAGE_COUNT = "push_comments_at_message_count";

    private CacheDataManager() {}

    /**
     * MMKV must already be initialised before any method here runs, since defaultMMKV is called
     * directly.
     */
    private static MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    /**
     * 登录 token，未登录时为空字符串
     */
    public static String getToken() {
        // The empty-string default means callers test isEmpty rather than null.
        return mmkv().decodeString(TOKEN, "");
    }

    public static void setToken(String token) {
        mmkv().encode(TOKEN, token);
    }

    /**
     * 缓存的用户信息，未登录时为 null
     */
    public static UserInfoBean.UserBean getUserInfo() {
        String json = mmkv().decodeString(USER_INFO);
        // A missing key and an empty stored string both mean no user.
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Each call parses a new object, so changes to the returned UserBean are not kept until
        // setUserInfo is called with it.
        return GsonUtils.fromJson(json, UserInfoBean.UserBean.class);
    }

    public static void setUserInfo(UserInfoBean.UserBean userBean) {
        // A null userBean is stored as the JSON text "null", which getUserInfo parses back to
        // null.
        mmkv().encode(USER_INFO, GsonUtils.toJson(userBean));
    }

    public static String getRongIMToken() {
        return mmkv().decodeString(RONG_IM_TOKEN, "");
    }

    public static void setRongIMToken(String token) {
        mmkv().encode(RONG_IM_TOKEN, token);
    }

    /**
     * 搜索历史，最新的在前；没有时返回空的列表（可修改）
     */
    public static List<String> getSearchHistoryData() {
        String json = mmkv().decodeString(SEARCH_HISTORY);
        List<String> list = null;
        if (json != null && !json.isEmpty()) {
            // Parsing the text "null" yields null, which the next line turns into an empty list.
            list = GsonUtils.fromJson(json, GsonUtils.getListType(String.class));
        }
        // The list is a new object on every call. Changes to it are saved only by passing its JSON
        // to setSearchHistoryData.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * @param json 字符串列表的 json
     */
    public static void setSearchHistoryData(String json) {
        // Stored exactly as given. It must be a JSON string array, newest first, for
        // getSearchHistoryData to read it back.
        mmkv().encode(SEARCH_HISTORY, json);
    }

    /**
     * 清空搜索历史
     */
    public static void cancelSearchHistoryData() {
        mmkv().removeValueForKey(SEARCH_HISTORY);
    }

    /**
     * Every push count defaults to 0. The total is its own key and is never computed from the
     * three category counts here.
     */
    public static int getPushMessageCount() {
        return mmkv().decodeInt(PUSH_MESSAGE_COUNT, 0);
    }

    /**
     * Stores the value as given with no arithmetic, so a caller that subtracts too much stores a
     * negative count.
     */
    public static void setPushMessageCount(int count) {
        mmkv().encode(PUSH_MESSAGE_COUNT, count);
    }

    public static int getPushPraiseCollectingCount() {
        return mmkv().decodeInt(PUSH_PRAISE_COLLECTING_COUNT, 0);
    }

    public static void setPushPraiseCollectingCount(int count) {
        mmkv().encode(PUSH_PRAISE_COLLECTING_COUNT, count);
    }

    public static int getPushNewFocusMessageCount() {
        return mmkv().decodeInt(PUSH_NEW_FOCUS_MESSAGE_COUNT, 0);
    }

    public static void setPushNewFocusMessageCount(int count) {
        mmkv().encode(PUSH_NEW_FOCUS_MESSAGE_COUNT, count);
    }

    public static int getPushCommentsAtMessageCount() {
        return mmkv().decodeInt(PUSH_COMMENTS_AT_MESSAGE_COUNT, 0);
    }

    public static void setPushCommentsAtMessageCount(int count) {
        mmkv().encode(PUSH_COMMENTS_AT_MESSAGE_COUNT, count);
    }

    /**
     * 退出登录：清除 token、用户信息、融云 token 和推送消息数（搜索历史保留）
     */
    public static void logout() {
        MMKV mmkv = mmkv();
        // Afterwards getToken and getRongIMToken return an empty string, getUserInfo returns null,
        // and every push count reads as 0.
        mmkv.removeValueForKey(TOKEN);
        mmkv.removeValueForKey(USER_INFO);
        mmkv.removeValueForKey(RONG_IM_TOKEN);
        mmkv.removeValueForKey(PUSH_MESSAGE_COUNT);
        mmkv.removeValueForKey(PUSH_PRAISE_COLLECTING_COUNT);
        mmkv.removeValueForKey(PUSH_NEW_FOCUS_MESSAGE_COUNT);
        mmkv.removeValueForKey(PUSH_COMMENTS_AT_MESSAGE_COUNT);
    }
}
