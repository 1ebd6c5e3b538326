// Part of the backend stand-in (see BackendServer): accounts, verification codes, third-party login, phone
// binding, push registration, user info, logout, and upload tokens with the uploads they allow.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Failure;
import backend.BackendServer.User;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AccountRoutes {

    private AccountRoutes() {}

    static void register(BackendServer s) {
        Random random = new Random();
        Set<String> uploadTokens = ConcurrentHashMap.newKeySet();

        s.route("sendSMS", c -> {
            String phone = c.decrypted("mobile");
            checkPhone(phone);
            String code = String.format("%06d", random.nextInt(1000000));
            s.codes.put(phone, code);
            BackendServer.log("SMS code for " + phone + ": " + code);
            c.msg = "验证码已发送";
            return null;
        });
        s.route("loginForPhone", c -> {
            String phone = c.get("phone");
            checkPhone(phone);
            checkCode(s, phone, c.decrypted("shortMsg"));
            User user = byPhone(s, phone);
            if (user == null) {
                user = s.newUser("用户" + phone.substring(phone.length() - 4));
                user.phone = phone;
            }
            return login(s, user);
        });
        s.route("login", c -> {
            User user = byPhone(s, c.get("phone"));
            if (user == null || user.pwd.isEmpty() || !user.pwd.equals(c.decrypted("pwd"))) {
                throw new Failure(1, "账号或密码错误");
            }
            return login(s, user);
        });
        s.route("register", c -> {
            String phone = c.get("phone");
            checkPhone(phone);
            checkCode(s, phone, c.decrypted("shortMsg"));
            if (byPhone(s, phone) != null) {
                throw new Failure(1, "该手机号已注册");
            }
            User user = s.newUser("用户" + phone.substring(phone.length() - 4));
            user.phone = phone;
            user.pwd = c.decrypted("pwd");
            return login(s, user);
        });
        s.route("loginForUid", c -> {
            int type = (int) c.getLong("type");
            String uid = c.get("uid");
            if (uid.isEmpty()) {
                throw new Failure(1, "授权信息为空");
            }
            User user = s.users.values().stream().filter(u -> uid.equals(u.uids.get(type))).findFirst().orElse(null);
            if (user == null) {
                user = s.newUser(c.get("nickName"));
                user.headImage = c.get("headImage");
                user.uids.put(type, uid);
            }
            Map<String, Object> data = login(s, user);
            data.put("toBind", user.phone.isEmpty());
            return data;
        });
        s.route("user/bindPhone", c -> {
            User me = c.me();
            String phone = c.get("mobile");
            checkPhone(phone);
            checkCode(s, phone, c.decrypted("code"));
            User owner = byPhone(s, phone);
            if (owner != null && owner != me) {
                throw new Failure(1, "该手机号已绑定其他账号");
            }
            me.phone = phone;
            c.msg = "绑定成功";
            return login(s, me);
        });
        s.route("user/unBindPhone", c -> {
            User me = c.me();
            checkCode(s, me.phone, c.decrypted("code"));
            me.phone = "";
            c.msg = "解绑成功";
            return null;
        });
        s.route("user/setUserRegistrationID", c -> {
            c.me().registrationId = c.get("registrationId");
            return null;
        });
        s.route("logout", c -> {
            long id = c.me().id;
            s.tokens.values().removeIf(userId -> userId == id);
            return null;
        });
        s.route("user/selUserInfo", c -> user(s, c.get("userId").isEmpty() ? c.me() : s.user(c.getLong("userId")), c.user));
        s.route("getAppVersion", c -> Map.of("apptype", c.get("apptype"), "version", "1.0.0"));
        s.route("selectH5PageByType", c -> Map.of("userAgreement", s.getUrl() + "h5/user-agreement.html",
                "communityNorms", s.getUrl() + "h5/community-norms.html",
                "privacyPolicy", s.getUrl() + "h5/privacy-policy.html"));
        s.route("getImageToken", c -> {
            c.me();
            String token = UUID.randomUUID().toString();
            uploadTokens.add(token);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("imgkey", "upload-" + UUID.randomUUID());
            data.put("imgtoken", token);
            data.put("domain_name", s.getUrl() + "files");
            return data;
        });
        s.route("upload", c -> {
            if (!uploadTokens.remove(c.get("token")) || c.file == null) {
                throw new Failure(401, "上传凭证无效");
            }
            String key = c.get("key").isEmpty() ? UUID.randomUUID().toString() : c.get("key");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("key", key);
            data.put("url", s.keepFile(key, c.file));
            return data;
        });
    }

    static void checkPhone(String phone) throws Failure {
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new Failure(1, "手机号格式错误");
        }
    }

    static void checkCode(BackendServer s, String phone, String code) throws Failure {
        if (code.isEmpty() || !code.equals(s.codes.get(phone))) {
            throw new Failure(1, "验证码错误");
        }
        s.codes.remove(phone);
    }

    static User byPhone(BackendServer s, String phone) {
        return s.users.values().stream().filter(u -> !phone.isEmpty() && phone.equals(u.phone)).findFirst().orElse(null);
    }

    /** A user as UserInfoBean.UserBean has it, with counts, and the viewer's follow and blacklist flags. */
    static Map<String, Object> user(BackendServer s, User u, User viewer) {
        long me = viewer == null ? 0 : viewer.id;
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", u.id);
        user.put("phone", u.phone);
        user.put("nickname", u.nickName);
        user.put("headimg", u.headImage);
        user.put("backimg", u.backImage);
        user.put("sex", u.sex);
        user.put("birthday", u.birthday);
        user.put("constellation", ProfileRoutes.constellation(u.birthday));
        user.put("signlable", u.signlable);
        user.put("province", u.province);
        user.put("city", u.city);
        user.put("area", u.area);
        user.put("funcatCode", String.valueOf(u.id));
        user.put("focusNum", s.follows.stream().filter(m -> m.userId == u.id).count());
        user.put("fansNum", s.count(s.follows, 0, u.id));
        user.put("likeNum", s.likes.stream().filter(m -> m.kind == 0 && s.works.containsKey(m.targetId)
                && s.works.get(m.targetId).userId == u.id).count());
        user.put("isFocus", s.marked(s.follows, me, 0, u.id) ? 1 : 0);
        user.put("isBlack", s.marked(s.blacklists, me, 0, u.id) ? 1 : 0);
        user.put("isRongBlack", s.marked(s.rongBlacklists, me, 0, u.id) ? 1 : 0);
        user.put("wxOpenid", u.uids.getOrDefault(0, ""));
        for (String notice : new String[] {"noticeCollectLike", "noticeComment", "noticeEit", "noticeFocus",
                "noticeUnified"}) {
            user.put(notice, u.notices.getOrDefault(notice, 0));
        }
        return Map.of("user", user);
    }

    static Map<String, Object> login(BackendServer s, User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", s.newToken(user));
        data.put("userId", user.id);
        data.put("nickName", user.nickName);
        data.put("headImage", user.headImage);
        return data;
    }
}
