// Stand-in for the app's backend server (not in this repo): a plain-Java HTTP server on loopback that answers
// the endpoints of http/request/*Api the way the Api and response classes say, keeping its state in memory.
// Start: see README ("Backend stand-in"). Verification codes are written to its log instead of an SMS.
package backend;

import com.caltarex.jiqumao.other.AESConfig;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /** An endpoint: the request's form fields (and its user, if the token names one) to the reply's data. */
    public interface Route {
        Object answer(Call call) throws Failure;
    }

    /** A refused request: the app sees code and msg. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: form fields, uploaded file, and the user behind the "token" header. */
    public class Call {
        public final Map<String, String> form;
        public final User user;
        public String msg = "success";
        public int count;
        /** When set, the data goes out under "pojos" (HttpCommentsData) instead of "data". */
        public boolean pojos;
        /** Fields that go out beside code and msg (PostCommentsBean reads its ids there). */
        public final Map<String, Object> beside = new LinkedHashMap<>();
        byte[] file;

        Call(Map<String, String> form, User user) {
            this.form = form;
            this.user = user;
        }

        public String get(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }

        public long getLong(String name) throws Failure {
            try {
                return Long.parseLong(get(name));
            } catch (NumberFormatException e) {
                throw new Failure(1, "参数错误：" + name);
            }
        }

        /** A field that the app sends AES-encrypted (AESConfig), as plain text. */
        public String decrypted(String name) throws Failure {
            return decrypt(get(name));
        }

        public User me() throws Failure {
            if (user == null) {
                throw new Failure(401, "请先登录");
            }
            return user;
        }
    }

    /** An account. */
    public static class User {
        public long id;
        public String phone = "";
        public String pwd = "";
        public String nickName;
        public String headImage = "";
        public String backImage = "";
        public int sex;
        public String birthday = "";
        public String province = "";
        public String city = "";
        public String area = "";
        public String signlable = "";
        public String registrationId = "";
        /** Third-party accounts by type: 0 WeChat, 1 QQ. */
        public final Map<Integer, String> uids = new HashMap<>();
        /** Creator audit: "0" none, "1" in review, "2" refused (with the remark), "3" approved. */
        public String auditStatus = "0";
        public String auditRemark = "";
        /** The creator application: name, identityNum, frontCard, backCard. */
        public final Map<String, String> application = new ConcurrentHashMap<>();
        /** Notification switches by UserInfoBean's field name (noticeCollectLike, ...): 1 on, 0 off. */
        public final Map<String, Integer> notices = new ConcurrentHashMap<>();
    }

    /** A posted work: a video with its cover. */
    public static class Work {
        public long id;
        public long userId;
        /** The id of its work type (see types). */
        public String type = "";
        public String name = "";
        public String content = "";
        public String video = "";
        public String cover = "";
        public String location = "";
        public String locationStr = "";
        public String labels = "";
        public long time;
    }

    /** A work collected by a user, filed into one of the user's albums. */
    public static class Collect {
        public long id;
        public long userId;
        public long workId;
        public long albumId;
        public final long time = System.currentTimeMillis();
    }

    /** An album (collection category) of a user. */
    public static class Album {
        public long id;
        public long userId;
        public String title = "";
        public String flag = "";
        public String remark = "";
    }

    /** A comment on a work (commentId 0), or a reply (type 1 to a comment, 2 to a reply) under comment commentId. */
    public static class Comment {
        public long id;
        public long workId;
        public long userId;
        public long commentId;
        public long toUserId;
        public int type;
        public String content = "";
        public final long time = System.currentTimeMillis();
    }

    /** A user's act on a target (a like of a work or comment, a follow of a user), kept with its time. */
    public static class Mark {
        public final long userId;
        /** What GiveLikeApi sends: 0 a work, 1 a comment, 2 a reply; 0 for follows. */
        public final int kind;
        public final long targetId;
        public final long time = System.currentTimeMillis();

        public Mark(long userId, int kind, long targetId) {
            this.userId = userId;
            this.kind = kind;
            this.targetId = targetId;
        }

        boolean is(long userId, int kind, long targetId) {
            return this.userId == userId && this.kind == kind && this.targetId == targetId;
        }
    }

    final Gson gson = new Gson();
    final AtomicLong ids = new AtomicLong(10000);
    public final Map<Long, User> users = new ConcurrentHashMap<>();
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** The last code sent to each phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The work types, the server's own fixed data: id to name. */
    public final Map<String, String> types = new LinkedHashMap<>(Map.of("0", "推荐"));
    public final Map<Long, Work> works = new ConcurrentHashMap<>();
    public final List<Mark> likes = new CopyOnWriteArrayList<>();
    /** Follows: userId follows targetId. */
    public final List<Mark> follows = new CopyOnWriteArrayList<>();
    public final List<Collect> collects = new CopyOnWriteArrayList<>();
    public final List<Album> albums = new CopyOnWriteArrayList<>();
    public final List<Comment> comments = new CopyOnWriteArrayList<>();
    /** Works a user marked "not interested" (kind 0, target the work). */
    public final List<Mark> notInterested = new CopyOnWriteArrayList<>();
    /** A user's blacklist (target a user), and the IM blacklist (user/setRongBlackList). */
    public final List<Mark> blacklists = new CopyOnWriteArrayList<>();
    public final List<Mark> rongBlacklists = new CopyOnWriteArrayList<>();
    /** Reports as sent: userId, workId, type, reason, content, images, and the reporter as "from". */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** Search words and how often each was searched. */
    public final Map<String, Integer> searches = new ConcurrentHashMap<>();
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** How many requests each path has answered (the tests wait on it). */
    final Map<String, Integer> answerCounts = new ConcurrentHashMap<>();
    private HttpServer server;

    public BackendServer() {
        types.put("2", "萌宠");
        types.put("3", "搞笑");
        types.put("4", "生活");
        AccountRoutes.register(this);
        WorkRoutes.register(this);
        SettingRoutes.register(this);
        NoticeRoutes.register(this);
        WatchRoutes.register(this);
        CreatorRoutes.register(this);
        ProfileRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts listening on loopback; port 0 takes a free one. */
    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("listening on " + getUrl());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app's host setting points at, with a final '/'. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public User newUser(String nickName) {
        User user = new User();
        user.id = ids.incrementAndGet();
        user.nickName = nickName;
        users.put(user.id, user);
        return user;
    }

    public Work newWork(User author, String type, String name) {
        Work work = new Work();
        work.id = ids.incrementAndGet();
        work.userId = author.id;
        work.type = type;
        work.name = name;
        work.time = System.currentTimeMillis();
        works.put(work.id, work);
        return work;
    }

    public long newId() {
        return ids.incrementAndGet();
    }

    public Work work(long id) throws Failure {
        Work work = works.get(id);
        if (work == null) {
            throw new Failure(1, "作品不存在");
        }
        return work;
    }

    public boolean marked(List<Mark> marks, long userId, int kind, long targetId) {
        return marks.stream().anyMatch(m -> m.is(userId, kind, targetId));
    }

    /** Adds or removes the mark; false when it was already so. */
    public boolean mark(List<Mark> marks, boolean on, long userId, int kind, long targetId) {
        if (on) {
            synchronized (marks) {
                return !marked(marks, userId, kind, targetId) && marks.add(new Mark(userId, kind, targetId));
            }
        }
        return marks.removeIf(m -> m.is(userId, kind, targetId));
    }

    public long count(List<Mark> marks, int kind, long targetId) {
        return marks.stream().filter(m -> m.kind == kind && m.targetId == targetId).count();
    }

    public String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    public User user(long id) throws Failure {
        User user = users.get(id);
        if (user == null) {
            throw new Failure(1, "用户不存在");
        }
        return user;
    }

    /** Keeps an uploaded file and gives the address it is served back from. */
    public String keepFile(String key, byte[] content) {
        files.put(key, content);
        return getUrl() + "files/" + key;
    }

    public int answered(String path) {
        return answerCounts.getOrDefault(path, 0);
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    String decrypt(String base64) throws Failure {
        try {
            Cipher cipher = Cipher.getInstance(AESConfig.MODEL_PADDING);
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(AESConfig.SECRET_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AESConfig.OFFSET.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Failure(1, "数据解密失败");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/+", "/").substring(1);
        try {
            if (path.startsWith("files/")) {
                byte[] content = files.get(path.substring("files/".length()));
                send(exchange, content == null ? 404 : 200, content == null ? new byte[0] : content);
                return;
            }
            if (path.startsWith("h5/")) {
                String page = "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>";
                send(exchange, 200, page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> form = new HashMap<>();
            byte[] file = null;
            if (type.startsWith("multipart/form-data")) {
                file = Multipart.parse(body, type, form);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            Long userId = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
            Call call = new Call(form, userId == null ? null : users.get(userId));
            call.file = file;
            Map<String, Object> reply = new LinkedHashMap<>();
            Route route = routes.get(path);
            try {
                if (route == null) {
                    throw new Failure(404, "接口不存在：" + path);
                }
                Object data = route.answer(call);
                reply.put("code", 0);
                reply.put("msg", call.msg);
                reply.put("count", call.count);
                reply.put(call.pojos ? "pojos" : "data", data);
                reply.putAll(call.beside);
            } catch (Failure failure) {
                reply.put("code", failure.code);
                reply.put("msg", failure.getMessage());
            }
            log(path + " " + form + " -> " + reply.get("code") + " " + reply.get("msg"));
            send(exchange, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            answerCounts.merge(path, 1, Integer::sum);
        } catch (RuntimeException e) {
            log(path + " failed: " + e);
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        String type = body.length > 0 && body[0] == '{' ? "application/json" : body.length > 0 && body[0] == '<'
                ? "text/html" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** java -cp ... backend.BackendServer [port] */
    public static void main(String[] args) throws IOException {
        new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
    }
}
