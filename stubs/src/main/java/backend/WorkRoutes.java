// Part of the backend stand-in (see BackendServer): the work types, the feeds and search, likes, follows, the IM
// token and the creator audit status. Works go out in one shape that the work beans of the app all read.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Failure;
import backend.BackendServer.User;
import backend.BackendServer.Work;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class WorkRoutes {

    private WorkRoutes() {}

    static void register(BackendServer s) {
        s.route("user/selRongToken", c -> Map.of("token", c.me().id + ":" + UUID.randomUUID()));
        s.route("user/selectUserAuth", c -> Map.of("status", c.me().auditStatus, "remark", c.me().auditRemark));
        s.route("work/selHomeType", c -> {
            List<Map<String, Object>> types = new ArrayList<>();
            s.types.forEach((id, name) -> types.add(Map.of("id", id, "name", name, "choose", types.isEmpty())));
            return Map.of("types", types);
        });
        s.route("work/selWorkPage", c -> {
            String word = c.get("content").trim();
            if (!word.isEmpty()) {
                if (c.get("page").isEmpty() || c.getLong("page") <= 1) {
                    s.searches.merge(word, 1, Integer::sum);
                }
                return page(s, c, w -> matches(s, w, word));
            }
            String type = c.get("worksType");
            return page(s, c, w -> (type.isEmpty() || List.of(w.type.split(",")).contains(type)) && offered(s, c, w));
        });
        s.route("work/selHomeWorkForLikeUser", c -> {
            long me = c.me().id;
            return page(s, c, w -> s.marked(s.follows, me, 0, w.userId) && offered(s, c, w));
        });
        s.route("work/likeUserWork", c -> like(s, c, true));
        s.route("work/unlikeArticle", c -> like(s, c, false));
        s.route("work/selHotSearchWords", c -> Map.of("hotwods", s.searches.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10)
                .map(e -> Map.of("name", e.getKey())).collect(Collectors.toList())));
        s.route("user/doFocusOn", c -> focus(s, c, true));
        s.route("user/doFocusOff", c -> focus(s, c, false));
    }

    private static Object like(BackendServer s, Call c, boolean on) throws Failure {
        int kind = (int) c.getLong("type");
        long id = c.getLong("articleId");
        if (kind == 0) {
            s.work(id);
        }
        if (!s.mark(s.likes, on, c.me().id, kind, id)) {
            throw new Failure(1, on ? "已点赞" : "未点赞");
        }
        return null;
    }

    private static Object focus(BackendServer s, Call c, boolean on) throws Failure {
        User target = s.user(c.getLong("focusUserId"));
        if (target == c.me()) {
            throw new Failure(1, "不能关注自己");
        }
        if (!s.mark(s.follows, on, c.me().id, 0, target.id)) {
            throw new Failure(1, on ? "已关注" : "未关注");
        }
        c.msg = on ? "关注成功" : "已取消关注";
        return null;
    }

    /** The feeds leave out the works that the viewer marked not interested. */
    static boolean offered(BackendServer s, Call c, Work w) {
        return c.user == null || !s.marked(s.notInterested, c.user.id, 0, w.id);
    }

    /** A work matches a search word by its title, text, type, or its author's name or account. */
    static boolean matches(BackendServer s, Work w, String word) {
        User author = s.users.get(w.userId);
        return w.name.contains(word) || w.content.contains(word) || word.equals(s.types.get(w.type))
                || author != null && (author.nickName.contains(word) || String.valueOf(author.id).equals(word));
    }

    /** One page (page from 1, limit) of the works that pass, newest first; count is their total. */
    static List<Map<String, Object>> page(BackendServer s, Call c, Predicate<Work> filter) throws Failure {
        return page(c, newest(s, filter)).stream().map(w -> work(s, w, c.user)).collect(Collectors.toList());
    }

    /** The works that pass, newest first. */
    static List<Work> newest(BackendServer s, Predicate<Work> filter) {
        return s.works.values().stream().filter(filter)
                .sorted(Comparator.comparingLong((Work w) -> w.time).thenComparingLong(w -> w.id).reversed())
                .collect(Collectors.toList());
    }

    /** One page of the list (page from 1, limit 10 unless sent); count is the list's total. */
    static <T> List<T> page(Call c, List<T> all) throws Failure {
        int limit = c.get("limit").isEmpty() ? 10 : (int) c.getLong("limit");
        int page = c.get("page").isEmpty() ? 1 : Math.max(1, (int) c.getLong("page"));
        c.count = all.size();
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** A work as the app's work beans read it, with the viewer's like, collect and follow flags. */
    static Map<String, Object> work(BackendServer s, Work w, User viewer) {
        User author = s.users.get(w.userId);
        long me = viewer == null ? 0 : viewer.id;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", w.id);
        m.put("userid", w.userId);
        m.put("nickname", author == null ? "" : author.nickName);
        m.put("userimage", author == null ? "" : author.headImage);
        m.put("headimg", author == null ? "" : author.headImage);
        m.put("signlable", author == null ? "" : author.signlable);
        m.put("works_type", w.type);
        m.put("type", 1);
        m.put("works_name", w.name);
        m.put("content", w.content);
        m.put("head_img", w.cover);
        m.put("resourceurl", w.video);
        m.put("labels", w.labels);
        m.put("location", w.location);
        m.put("locationstr", w.locationStr);
        m.put("ctime", time(w.time));
        m.put("totallikecount", s.count(s.likes, 0, w.id));
        m.put("totalcollectcount", s.collects.stream().filter(k -> k.workId == w.id).count());
        m.put("commentNum", s.comments.stream().filter(k -> k.workId == w.id).count());
        m.put("isLike", s.marked(s.likes, me, 0, w.id) ? 1 : 0);
        m.put("isCollect", WatchRoutes.collect(s, me, w.id) == null ? 0 : 1);
        m.put("isFocus", s.marked(s.follows, me, 0, w.userId) ? 1 : 0);
        return m;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
