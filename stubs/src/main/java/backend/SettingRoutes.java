// Part of the backend stand-in (see BackendServer): settings: notification switches and third-party bindings.
package backend;

import backend.BackendServer.Failure;
import backend.BackendServer.User;

final class SettingRoutes {

    /** SetNotificationApi's types (0 unified, 1 collect/like, 2 focus, 3 comment, 4 @) as UserInfoBean names them. */
    private static final String[] NOTICES = {"noticeUnified", "noticeCollectLike", "noticeFocus", "noticeComment",
            "noticeEit"};

    private SettingRoutes() {}

    static void register(BackendServer s) {
        s.route("user/setUserNotice", c -> {
            User me = c.me();
            long type = c.getLong("type");
            if (type < 0 || type >= NOTICES.length) {
                throw new Failure(1, "参数错误：type");
            }
            me.notices.put(NOTICES[(int) type], (int) c.getLong("status"));
            return null;
        });
        s.route("user/bindThirdParty", c -> {
            User me = c.me();
            int type = (int) c.getLong("type");
            String uid = c.get("uid");
            if (uid.isEmpty()) {
                throw new Failure(1, "授权信息为空");
            }
            synchronized (s.users) {
                if (s.users.values().stream().anyMatch(u -> u != me && uid.equals(u.uids.get(type)))) {
                    throw new Failure(1, "该第三方账号已绑定其他账号");
                }
                me.uids.put(type, uid);
            }
            c.msg = "绑定成功";
            return null;
        });
    }
}
