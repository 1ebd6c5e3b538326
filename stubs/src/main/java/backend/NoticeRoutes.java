// Part of the backend stand-in (see BackendServer): the Messages tab's notice lists (likes and collects of my works,
// comments on my works and replies to me, new followers), the IM blacklist and reports.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Comment;
import backend.BackendServer.Failure;
import backend.BackendServer.User;
import backend.BackendServer.Work;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NoticeRoutes {

    private NoticeRoutes() {}

    static void register(BackendServer s) {
        s.route("user/selectLikeAndCollectNotice", c -> {
            c.me();
            List<Map<String, Object>> all = new ArrayList<>();
            s.likes.stream().filter(m -> m.kind == 0).forEach(m -> praise(s, c, all, m.userId, m.targetId, m.time, "赞了你的作品"));
            s.collects.forEach(m -> praise(s, c, all, m.userId, m.workId, m.time, "收藏了你的作品"));
            return WorkRoutes.page(c, newestFirst(all));
        });
        s.route("user/selNoticeCommAtPage", c -> {
            long me = c.me().id;
            List<Map<String, Object>> all = new ArrayList<>();
            for (Comment m : s.comments) {
                Work w = s.works.get(m.workId);
                User u = s.users.get(m.userId);
                boolean reply = m.commentId != 0;
                if (w == null || u == null || m.userId == me || (reply ? m.toUserId != me : w.userId != me)) {
                    continue;
                }
                Map<String, Object> n = notice(u, "headimg", m.time);
                n.put("id", m.id);
                n.put("type", m.type);
                n.put("workid", w.id);
                n.put("content", m.content);
                n.put("commentid", reply ? m.commentId : m.id);
                n.put("replyid", reply ? String.valueOf(m.id) : "");
                n.put("commentIsLike", s.marked(s.likes, me, reply ? 2 : 1, m.id) ? 1 : 0);
                n.put("work", WorkRoutes.work(s, w, c.user));
                all.add(n);
            }
            return WorkRoutes.page(c, newestFirst(all));
        });
        s.route("user/selNoticeFocusPage", c -> {
            long me = c.me().id;
            List<Map<String, Object>> all = new ArrayList<>();
            s.follows.stream().filter(m -> m.targetId == me && s.users.containsKey(m.userId)).forEach(m -> {
                Map<String, Object> n = notice(s.users.get(m.userId), "headimg", m.time);
                n.put("isFocus", s.marked(s.follows, me, 0, m.userId) ? 1 : 0);
                all.add(n);
            });
            return WorkRoutes.page(c, newestFirst(all));
        });
        s.route("user/setRongBlackList", c -> rongBlack(s, c, true));
        s.route("user/removeRongBlackList", c -> rongBlack(s, c, false));
        s.route("user/reportUserHandler", c -> {
            if (c.get("reason").isEmpty()) {
                throw new Failure(1, "请选择举报原因");
            }
            if ("1".equals(c.get("type"))) {
                s.work(c.getLong("workId"));
            } else {
                s.user(c.getLong("userId"));
            }
            Map<String, String> report = new LinkedHashMap<>();
            for (String field : new String[] {"userId", "workId", "type", "reason", "content", "images"}) {
                report.put(field, c.get(field));
            }
            report.put("from", String.valueOf(c.me().id));
            s.reports.add(report);
            return null;
        });
    }

    /** A like or collect of one of my works by another user, as PrainseCollectionBean reads it. */
    private static void praise(BackendServer s, Call c, List<Map<String, Object>> all, long userId, long workId,
                               long time, String remark) {
        Work w = s.works.get(workId);
        User u = s.users.get(userId);
        if (w != null && u != null && w.userId == c.user.id && userId != c.user.id) {
            Map<String, Object> n = notice(u, "userimg", time);
            n.put("aid", u.id);
            n.put("remark", remark);
            n.put("head_url", w.cover);
            n.put("work", WorkRoutes.work(s, w, c.user));
            all.add(n);
        }
    }

    /** The acting user's id, name and portrait (under the list's own name), and the notice's time. */
    private static Map<String, Object> notice(User u, String portrait, long time) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("userid", u.id);
        n.put("nickname", u.nickName);
        n.put(portrait, u.headImage);
        n.put("createtime", WorkRoutes.time(time));
        n.put("time", time);
        return n;
    }

    /** Later acts first; of acts at the same time, the later kept. */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> all) {
        Collections.reverse(all);
        all.sort(Comparator.comparingLong(n -> -(long) n.get("time")));
        return all;
    }

    private static Object rongBlack(BackendServer s, Call c, boolean on) throws Failure {
        User target = s.user(c.getLong("userId"));
        if (!s.mark(s.rongBlacklists, on, c.me().id, 0, target.id)) {
            throw new Failure(1, on ? "已屏蔽" : "未屏蔽");
        }
        // As the real server does through the IM cloud's server API.
        RongIMClient.setBlacklisted(String.valueOf(c.me().id), String.valueOf(target.id), on);
        c.msg = on ? "已屏蔽" : "已解除屏蔽";
        return null;
    }
}
