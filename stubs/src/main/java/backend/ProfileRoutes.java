// Part of the backend stand-in (see BackendServer): a user's works, liked and collected works, the profile field
// updates, fans and following lists, and the blacklist.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Failure;
import backend.BackendServer.Mark;
import backend.BackendServer.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class ProfileRoutes {

    private ProfileRoutes() {}

    static void register(BackendServer s) {
        s.route("work/selWorkForUserPage", c -> {
            long id = c.getLong("userId");
            return WorkRoutes.page(s, c, w -> w.userId == id);
        });
        s.route("work/selLikeWorkPage", c -> {
            long id = c.getLong("userId");
            List<Mark> liked = s.likes.stream().filter(m -> m.userId == id && m.kind == 0 && s.works.containsKey(m.targetId))
                    .sorted(Comparator.comparingLong((Mark m) -> m.time).reversed()).collect(Collectors.toList());
            return WorkRoutes.page(c, liked).stream().map(m -> {
                Map<String, Object> work = WorkRoutes.work(s, s.works.get(m.targetId), c.user);
                work.put("user_id", work.get("userid"));
                work.put("liked_id", id);
                return work;
            }).collect(Collectors.toList());
        });
        s.route("work/selDefaultTypes", c -> {
            long id = c.getLong("userId");
            List<BackendServer.Collect> collected = s.collects.stream()
                    .filter(k -> k.userId == id && s.works.containsKey(k.workId))
                    .sorted(Comparator.comparingLong((BackendServer.Collect k) -> k.time).reversed())
                    .collect(Collectors.toList());
            List<Map<String, Object>> works = WorkRoutes.page(c, collected).stream()
                    .map(k -> WorkRoutes.work(s, s.works.get(k.workId), c.user)).collect(Collectors.toList());
            return Map.of("sum", c.count, "works", works);
        });
        s.route("user/updateNickName", c -> {
            c.me().nickName = required(c, "nickName", "昵称不能为空");
            return null;
        });
        s.route("user/updateSex", c -> {
            c.me().sex = (int) c.getLong("sex");
            return null;
        });
        s.route("user/updateBirthday", c -> {
            String birthday = required(c, "birthday", "请选择生日");
            if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new Failure(1, "生日格式错误");
            }
            c.me().birthday = birthday;
            return null;
        });
        s.route("user/updateRegion", c -> {
            User me = c.me();
            me.province = required(c, "province", "请选择地区");
            me.city = c.get("city");
            me.area = c.get("area");
            return null;
        });
        s.route("user/updateSignlable", c -> {
            c.me().signlable = c.get("signlable");
            return null;
        });
        s.route("user/updateHeadImage", c -> {
            c.me().headImage = required(c, "headImage", "请上传头像");
            return null;
        });
        s.route("user/updateBackImage", c -> {
            c.me().backImage = required(c, "backImage", "请上传背景图");
            return null;
        });
        s.route("user/selUserFans", c -> people(s, c, true));
        s.route("user/selMyFocus", c -> people(s, c, false));
        s.route("user/setBlackList", c -> {
            User target = s.user(c.getLong("toUserId"));
            long type = c.getLong("type");
            if (type != 1 && type != 2) {
                throw new Failure(1, "参数错误：type");
            }
            s.mark(s.blacklists, type == 1, c.me().id, 0, target.id);
            c.msg = type == 1 ? "已加入黑名单" : "已移出黑名单";
            return null;
        });
    }

    private static String required(Call c, String name, String msg) throws Failure {
        if (c.get(name).trim().isEmpty()) {
            throw new Failure(1, msg);
        }
        return c.get(name);
    }

    /**
     * The fans (or the followed users) of userId, newest first, whose name contains the search word or whose
     * account is it. Status is the viewer's side: fans 1 followed back, 0 not; following 1 mutual, 3 followed,
     * 4 not followed.
     */
    private static Map<String, Object> people(BackendServer s, Call c, boolean fans) throws Failure {
        long id = c.getLong("userId");
        long me = c.user == null ? id : c.user.id;
        String word = c.get("content");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = s.follows.size() - 1; i >= 0; i--) {
            Mark m = s.follows.get(i);
            User u = s.users.get(fans ? m.userId : m.targetId);
            if ((fans ? m.targetId : m.userId) != id || u == null
                    || !u.nickName.contains(word) && !String.valueOf(u.id).equals(word)) {
                continue;
            }
            boolean followed = s.marked(s.follows, me, 0, u.id);
            int status = fans ? (followed ? 1 : 0) : !followed ? 4 : s.marked(s.follows, u.id, 0, me) ? 1 : 3;
            list.add(Map.of("userid", u.id, "nickname", u.nickName, "headimg", u.headImage,
                    "signlable", u.signlable, "status", status));
        }
        return Map.of("fans", list);
    }

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座"};

    /** The constellation of a birthday "yyyy-MM-dd", "" without one. */
    static String constellation(String birthday) {
        if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return "";
        }
        int month = Integer.parseInt(birthday.substring(5, 7));
        int day = Integer.parseInt(birthday.substring(8));
        int[] firstDays = {20, 19, 21, 20, 21, 21, 23, 23, 23, 24, 23, 22};
        return SIGNS[day < firstDays[month - 1] ? month - 1 : month % 12];
    }
}
