// Part of the backend stand-in (see BackendServer): watching (the next works, not interested, deleting my work),
// collects and albums, comments and replies.
package backend;

import backend.BackendServer.Album;
import backend.BackendServer.Call;
import backend.BackendServer.Collect;
import backend.BackendServer.Comment;
import backend.BackendServer.Failure;
import backend.BackendServer.User;
import backend.BackendServer.Work;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class WatchRoutes {

    private WatchRoutes() {}

    static void register(BackendServer s) {
        s.route("work/selNextVideo", c -> {
            // the works after the given one (newest first, then round from the newest), the given one and those
            // the viewer is not interested in left out
            long id = c.get("workId").isEmpty() ? 0 : c.getLong("workId");
            List<Work> all = WorkRoutes.newest(s, w -> WorkRoutes.offered(s, c, w));
            int at = all.indexOf(s.works.get(id)) + 1;
            List<Work> next = new ArrayList<>(all.subList(at, all.size()));
            next.addAll(all.subList(0, Math.max(0, at - 1)));
            return WorkRoutes.page(c, next).stream().map(w -> WorkRoutes.work(s, w, c.user)).collect(Collectors.toList());
        });
        s.route("work/setUserInterest", c -> s.mark(s.notInterested, true, c.me().id, 0, s.work(c.getLong("workId")).id));
        s.route("work/delMyWorkForId", c -> {
            Work w = s.work(c.getLong("workId"));
            if (w.userId != c.me().id) {
                throw new Failure(1, "只能删除自己的作品");
            }
            s.works.remove(w.id);
            s.collects.removeIf(k -> k.workId == w.id);
            return null;
        });
        s.route("work/saveCollect", c -> {
            Work w = s.work(c.getLong("workId"));
            if (collect(s, c.me().id, w.id) != null) {
                throw new Failure(1, "已收藏");
            }
            Collect k = new Collect();
            k.id = s.newId();
            k.userId = c.me().id;
            k.workId = w.id;
            k.albumId = album(s, k.userId, 0).id;
            s.collects.add(k);
            c.msg = "收藏成功";
            return Map.of("collectId", k.id);
        });
        s.route("work/delCollect", c -> {
            if (!s.collects.remove(collect(s, c.me().id, c.getLong("workId")))) {
                throw new Failure(1, "未收藏");
            }
            return null;
        });
        s.route("work/selCollectTypes", c -> {
            long userId = c.get("userId").isEmpty() ? c.me().id : c.getLong("userId");
            album(s, userId, 0);
            List<Map<String, Object>> types = new ArrayList<>();
            for (Album a : s.albums) {
                if (a.userId == userId) {
                    List<Map<String, Object>> works = albumWorks(s, a, c.user);
                    types.add(Map.of("id", a.id, "userId", a.userId, "title", a.title, "flag", a.flag,
                            "remark", a.remark, "workNum", works.size(), "worksList", works));
                }
            }
            return Map.of("types", types);
        });
        s.route("work/saveCollectType", c -> {
            User me = c.me();
            if (c.get("title").trim().isEmpty()) {
                throw new Failure(1, "请输入标题");
            }
            Album a = new Album();
            a.id = s.newId();
            a.userId = me.id;
            a.title = c.get("title").trim();
            a.flag = c.get("flag");
            s.albums.add(a);
            return Map.of("typeId", a.id);
        });
        s.route("work/updateCollectWithType", c -> {
            long collectId = c.getLong("collectId");
            long me = c.me().id;
            Collect k = s.collects.stream().filter(x -> x.id == collectId && x.userId == me).findFirst()
                    .orElseThrow(() -> new Failure(1, "收藏不存在"));
            k.albumId = album(s, k.userId, c.getLong("typeId")).id;
            return null;
        });
        s.route("work/selCollectForTypePage", c -> {
            List<Map<String, Object>> works = albumWorks(s, album(s, c.me().id, c.getLong("type")), c.user);
            return Map.of("sum", works.size(), "works", WorkRoutes.page(c, works));
        });

        s.route("comment/queryForComPage", c -> {
            long workId = s.work(c.getLong("workId")).id;
            c.pojos = true;
            List<Comment> all = s.comments.stream().filter(m -> m.workId == workId && m.commentId == 0)
                    .sorted(Comparator.comparingLong((Comment m) -> m.id).reversed()).collect(Collectors.toList());
            List<Map<String, Object>> page = new ArrayList<>();
            for (Comment m : WorkRoutes.page(c, all)) {
                User u = s.users.get(m.userId);
                List<Comment> replies = replies(s, m.id);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("commentId", m.id);
                bean.put("workid", m.workId);
                bean.put("userid", m.userId);
                bean.put("nickname", u == null ? "" : u.nickName);
                bean.put("headimg", u == null ? "" : u.headImage);
                bean.put("content", m.content);
                bean.put("ctime", WorkRoutes.time(m.time));
                bean.put("prase_count", s.count(s.likes, 1, m.id));
                bean.put("isLike", c.user != null && s.marked(s.likes, c.user.id, 1, m.id) ? 1 : 0);
                bean.put("reply_count", replies.size());
                bean.put("reply", replies.stream().limit(1).map(r -> reply(s, r, c.user)).collect(Collectors.toList()));
                page.add(bean);
            }
            return page;
        });
        s.route("comment/queryForReplyPage", c -> {
            // page 1 (limit 6) starts with the reply already listed under the comment, later pages follow it
            List<Comment> all = replies(s, c.getLong("commentId"));
            int limit = (int) c.getLong("limit");
            int page = (int) c.getLong("page");
            int from = Math.min(all.size(), page <= 1 ? 0 : (page - 1) * limit + 1);
            c.pojos = true;
            c.count = all.size();
            return all.subList(from, Math.min(all.size(), from + limit)).stream().map(r -> reply(s, r, c.user))
                    .collect(Collectors.toList());
        });
        s.route("comment/saveComment", c -> {
            Comment m = comment(s, c, s.work(c.getLong("workId")).id, 0);
            c.beside.put("commentId", m.id);
            c.beside.put("commentUserId", m.userId);
            return null;
        });
        s.route("comment/saveReply", c -> {
            long commentId = c.getLong("commentId");
            Comment parent = s.comments.stream().filter(m -> m.id == commentId && m.commentId == 0).findFirst()
                    .orElseThrow(() -> new Failure(1, "评论不存在"));
            Comment m = comment(s, c, parent.workId, parent.id);
            c.beside.put("replyId", m.id);
            return null;
        });
    }

    /** The user's collect of the work, or null. */
    static Collect collect(BackendServer s, long userId, long workId) {
        return s.collects.stream().filter(k -> k.userId == userId && k.workId == workId).findFirst().orElse(null);
    }

    /** The user's album of that id; id 0: the user's default album ("1" its flag), made when first asked for. */
    static synchronized Album album(BackendServer s, long userId, long id) throws Failure {
        for (Album a : s.albums) {
            if (a.userId == userId && (id == 0 ? "1".equals(a.flag) : a.id == id)) {
                return a;
            }
        }
        if (id != 0) {
            throw new Failure(1, "收藏夹不存在");
        }
        Album a = new Album();
        a.id = s.newId();
        a.userId = userId;
        a.title = "默认收藏";
        a.flag = "1";
        s.albums.add(a);
        return a;
    }

    /** The works filed into the album, last filed first. */
    static List<Map<String, Object>> albumWorks(BackendServer s, Album a, User viewer) {
        return s.collects.stream().filter(k -> k.albumId == a.id && s.works.containsKey(k.workId))
                .sorted(Comparator.comparingLong((Collect k) -> k.id).reversed())
                .map(k -> WorkRoutes.work(s, s.works.get(k.workId), viewer)).collect(Collectors.toList());
    }

    static List<Comment> replies(BackendServer s, long commentId) {
        return s.comments.stream().filter(m -> m.commentId == commentId).sorted(Comparator.comparingLong(m -> m.id))
                .collect(Collectors.toList());
    }

    /** A new comment on the work, or a reply (to user toUserId, of the type sent) under comment commentId. */
    static Comment comment(BackendServer s, Call c, long workId, long commentId) throws Failure {
        if (c.get("content").trim().isEmpty()) {
            throw new Failure(1, "请输入评论内容");
        }
        Comment m = new Comment();
        m.id = s.newId();
        m.workId = workId;
        m.userId = c.me().id;
        m.content = c.get("content");
        if (commentId != 0) {
            m.commentId = commentId;
            m.toUserId = c.getLong("toUserId");
            m.type = (int) c.getLong("type");
        }
        s.comments.add(m);
        return m;
    }

    static Map<String, Object> reply(BackendServer s, Comment r, User viewer) {
        User from = s.users.get(r.userId);
        User to = s.users.get(r.toUserId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("replyId", r.id);
        m.put("commentId", r.commentId);
        m.put("type", r.type);
        m.put("formUserid", r.userId);
        m.put("formNickname", from == null ? "" : from.nickName);
        m.put("formHeadImg", from == null ? "" : from.headImage);
        m.put("toUserId", String.valueOf(r.toUserId));
        m.put("toNickname", to == null ? "" : to.nickName);
        m.put("content", r.content);
        m.put("createtime", WorkRoutes.time(r.time));
        m.put("praseCount", s.count(s.likes, 2, r.id));
        m.put("isLike", viewer != null && s.marked(s.likes, viewer.id, 2, r.id) ? 1 : 0);
        return m;
    }
}
