/*
 * Stand-in for the app's own HTTP back end (its server is not part of this project) and for the
 * Qiniu upload service's receiving end. It serves the contract the client code uses
 * (/work/shared/API.md) on 127.0.0.1 with the JDK's com.sun.net.httpserver, from in-memory state:
 * accounts with SMS codes and tokens, profiles, follows, plays and orders, comments and likes,
 * trades and withdrawals, notifications (likes, comments, order events) with their unread counts,
 * search, upload tokens and the uploaded files (kept under their key and served back at /file/<key>). Every answer is the envelope {code, desc, data}; code 0 is success,
 * the other codes are those the client knows (401 for a missing or unknown token).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Starts once on a loopback port and counts each exchange in taken and answered, so answered()
 * tells tests whether a request is still in flight. handle serves stored bytes under /file/ and
 * checks upload tokens on /qiniu/upload itself. Any other path has its query and, for form posts,
 * its body read into one map, and route runs under the class lock; its result or Fail becomes the
 * envelope, and any other runtime error gives code 9999. route answers the paths that need no
 * token first, then resolves the auth header to a user. All state lives in static maps keyed by
 * ids from one seq counter, which reset leaves running.
 */
public final class StubBackend {

    /** A business error: its code and desc go into the envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    static final class User {
        String id, mobile, pwd, name = "", img = "", gender = "", gxqm = "", myVideo = "", videoThumb = "";
        String weibouid, qqopenid, wxopenid; // null while unbound, as the older screens read it
        String alipay = "", alipayRealname = "", changeToken;
        String imPwd = UUID.randomUUID().toString().substring(0, 8);
        long balance;   // fen, as the app shows it (CommonUtil.toYuan)
        int zan;
        final Set<String> following = new LinkedHashSet<>(), followers = new LinkedHashSet<>();
        final List<JSONObject> trades = new ArrayList<>();
        final List<JSONObject> notes = new ArrayList<>();   // notifications, oldest first, each with "read"
    }

    static final class Play {
        String id, creater, content, image = "", chosen, uploader, video = "", videoThumb = "", invite = "";
        long fee, createTime;   // fee in whole yuan, as the app sends and shows it; it moves as fee * 100 fen
        boolean secret;
        int stats = 1, count, shareCount;   // stats as the client reads them: 1 open for sign-up, 3 actor chosen and paid (filming), 4 video uploaded
        final List<String> signups = new ArrayList<>();
        final Set<String> zans = new LinkedHashSet<>(), reports = new LinkedHashSet<>();
        final List<JSONObject> comments = new ArrayList<>();
    }

    private static final long APPLY_WINDOW_MS = 24L * 3600 * 1000;
    private static final String[][] NOTE_TYPES = {{"ZAN", "收到的赞"}, {"COMMENT", "收到的评论"}, {"ORDER", "订单助手"}};
    private static HttpServer server;
    private static String root;
    private static long seq = 10000;
    private static final Random random = new Random();
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, String> tokens = new HashMap<>();        // token -> user id
    static final Map<String, String> smsCodes = new HashMap<>();      // mobile -> code
    static final Map<String, String> uploadTokens = new HashMap<>();  // upload token -> key
    static final Map<String, byte[]> files = new HashMap<>();         // key -> bytes
    static final Map<String, Play> plays = new LinkedHashMap<>();
    static final AtomicLong taken = new AtomicLong(), answered = new AtomicLong();

    private StubBackend() {
    }

    // ------------------------------------------------------------------ test- and start-facing calls

    /** Starts the server once on a free port of 127.0.0.1; returns its root, "http://127.0.0.1:port". */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", ex -> {
                taken.incrementAndGet();
                try {
                    handle(ex);
                } finally {
                    answered.incrementAndGet();
                }
            });
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }));
            // started from a daemon thread, so its dispatcher is one too and never holds the JVM open
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            root = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return root;
    }

    /** Requests answered so far, or -1 while one is still being served. */
    public static long answered() {
        long a = answered.get();
        return a == taken.get() ? a : -1;
    }

    /** The SMS code last sent to this mobile (null if none). */
    public static synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Registers a user directly; returns a token that names it (see userId). */
    public static synchronized String createUser(String mobile, String pwd, long balance) {
        User u = newUser();
        u.mobile = mobile;
        u.pwd = pwd;
        u.balance = balance;
        return login(u);
    }

    public static synchronized String userId(String token) {
        return tokens.get(token);
    }

    /** Creates an open play as the token's user; returns the play id. */
    public static synchronized String createPlay(String token, String content, long fee) {
        Play p = newPlay(users.get(tokens.get(token)), content, fee, false, "", "");
        return p.id;
    }

    /** A play already acted: the actor applied, was chosen, and uploaded its video; returns the play id. */
    public static synchronized String createFinishedPlay(String token, String actorToken, String content, long fee) {
        Play p = newPlay(users.get(tokens.get(token)), content, fee, false, "", "");
        User actor = users.get(tokens.get(actorToken));
        p.signups.add(actor.id);
        p.chosen = actor.id;
        p.uploader = actor.id;
        p.video = url("video-" + p.id);
        p.videoThumb = url("thumb-" + p.id);
        p.stats = 4;
        return p.id;
    }

    /** Forgets every account, play and file (ids keep counting up). */
    public static synchronized void reset() {
        users.clear();
        tokens.clear();
        smsCodes.clear();
        uploadTokens.clear();
        files.clear();
        plays.clear();
    }

    /** A user as the server holds it: the own-profile keys plus following/followers id lists. */
    public static synchronized JSONObject user(String id) {
        User u = users.get(id);
        if (u == null) return null;
        JSONObject o = self(u);
        o.put("pwd", u.pwd);
        o.put("following", new JSONArray(new ArrayList<Object>(u.following)));
        o.put("followers", new JSONArray(new ArrayList<Object>(u.followers)));
        return o;
    }

    /** A play as the server holds it (finished-play keys plus stats, chosen and signup ids). */
    public static synchronized JSONObject play(String id) {
        Play p = plays.get(id);
        if (p == null) return null;
        JSONObject o = finished(p, null, Integer.MAX_VALUE);
        o.put("stats", p.stats);
        o.put("chosen", p.chosen);
        o.put("signups", new JSONArray(new ArrayList<Object>(p.signups)));
        o.put("reports", p.reports.size());
        return o;
    }

    /** The bytes uploaded under this key (null if none). */
    public static synchronized byte[] file(String key) {
        return files.get(key);
    }

    // ------------------------------------------------------------------ HTTP

    private static void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> q = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        int status = 200;
        byte[] out;
        String type = "application/json; charset=UTF-8";
        if (path.startsWith("/file/")) {
            byte[] f;
            synchronized (StubBackend.class) {
                f = files.get(path.substring(6));
            }
            status = f == null ? 404 : 200;
            out = f == null ? new byte[0] : f;
            type = "application/octet-stream";
        } else if (path.equals("/qiniu/upload")) {
            JSONObject r = new JSONObject();
            synchronized (StubBackend.class) {
                String key = uploadTokens.get(q.get("token"));
                if (key == null || !key.equals(q.get("key"))) {
                    status = 401;
                    r.put("error", "bad token");
                } else {
                    files.put(key, body);
                    r.put("key", key);
                    r.put("hash", Integer.toHexString(Arrays.hashCode(body)));
                }
            }
            out = r.toJSONString().getBytes(StandardCharsets.UTF_8);
        } else {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct == null || ct.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), q);
            }
            JSONObject env = new JSONObject(true);
            try {
                Object data;
                synchronized (StubBackend.class) {
                    data = route(path.substring(1), q, ex.getRequestHeaders().getFirst("auth"));
                }
                env.put("code", 0);
                env.put("desc", "");
                env.put("data", data == null ? new JSONObject() : data);
            } catch (Fail f) {
                env.put("code", f.code);
                env.put("desc", f.getMessage());
                env.put("data", null);
            } catch (RuntimeException e) {
                env.put("code", 9999);
                env.put("desc", String.valueOf(e));
                env.put("data", null);
            }
            out = JSON.toJSONString(env, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue)
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ the paths

    private static Object route(String path, Map<String, String> f, String auth) {
        switch (path) {
            // ---- accounts
            case "login/getRegSmsCode": {
                String mobile = mobile(f.get("mobile"));
                if (byMobile(mobile) != null) throw new Fail(1001, "手机号已经注册");
                return sendSms(mobile);
            }
            case "login/getRetrievePwdSmsCode": {
                String mobile = mobile(f.get("mobile"));
                if (byMobile(mobile) == null) throw new Fail(1006, "手机号未注册");
                return sendSms(mobile);
            }
            case "login/mobileReg": {
                String mobile = mobile(f.get("mobile"));
                if (byMobile(mobile) != null) throw new Fail(1001, "手机号已经注册");
                checkSms(mobile, f.get("smsCode"));
                User u = newUser();
                u.mobile = mobile;
                u.pwd = pwd(f.get("pwd"));
                return tokenData(u);
            }
            case "login/mobileLogin": {
                User u = byMobile(req(f, "mobile"));
                if (u == null) throw new Fail(1006, "手机号未注册");
                if (!u.pwd.equals(f.get("pwd"))) throw new Fail(1007, "密码错误");
                return tokenData(u);
            }
            case "login/weiboLogin":
            case "login/qqLogin":
            case "login/weixinLogin": {
                req(f, "access_token");
                String kind = path.substring(6, path.length() - 5);
                String openid = req(f, kind.equals("weibo") ? "uid" : "openid");
                User u = bySocial(kind, openid);
                if (u == null) {
                    u = newUser();
                    setSocial(u, kind, openid);
                }
                return tokenData(u);
            }
            case "login/resetPwdBySms": {
                User u = byMobile(req(f, "mobile"));
                if (u == null) throw new Fail(1006, "手机号未注册");
                checkSms(u.mobile, f.get("smsCode"));
                u.pwd = pwd(f.containsKey("newPwd") ? f.get("newPwd") : f.get("pwd"));
                return null;
            }
            // ---- statistics and discovery need no account
            case "statistics/play": {
                Play p = play(f);
                p.count++;
                return obj("count", p.count);
            }
            case "statistics/share": {
                Play p = play(f);
                p.shareCount++;
                return obj("count", p.shareCount);
            }
            case "discover/hotInfo": {
                User me = viewer(auth);
                List<User> us = new ArrayList<>(users.values());
                us.sort((a, b) -> b.zan - a.zan);
                JSONArray ua = new JSONArray();
                for (User u : us.subList(0, Math.min(10, us.size()))) ua.add(row(u, me));
                JSONArray pa = new JSONArray();
                List<Play> ps = finishedPlays();
                ps.sort((a, b) -> b.zans.size() - a.zans.size());
                for (Play p : ps.subList(0, Math.min(10, ps.size()))) {
                    pa.add(obj("id", p.id, "fee", p.fee, "videoThumb", url(p.videoThumb), "zan", p.zans.size()));
                }
                return obj("users", ua, "plays", pa);
            }
            case "discover/search": {
                String kw = f.get("keyword") == null ? "" : f.get("keyword").trim();
                if (kw.isEmpty()) throw new Fail(1035, "请输入有效关键字");
                User me = viewer(auth);
                JSONArray ua = new JSONArray(), pa = new JSONArray();
                for (User u : users.values()) if (u.name.contains(kw)) ua.add(row(u, me));
                for (Play p : finishedPlays()) if (p.content.contains(kw)) pa.add(finished(p, me, 3));
                return obj("users", ua, "plays", pa);
            }
            case "play/getFinishedPlayList": {
                User me = viewer(auth);
                JSONArray a = new JSONArray();
                for (Play p : page(finishedPlays(), f)) a.add(finished(p, me, 3));
                return obj("content", a);
            }
            case "play/getUnfinishedPlayList": {
                User me = viewer(auth);
                JSONArray a = new JSONArray();
                List<Play> open = new ArrayList<>();
                for (Play p : newestFirst()) {
                    if (p.stats != 4 && (!p.secret || me != null && (me.id.equals(p.creater) || p.invite.contains(me.id)))) open.add(p);
                }
                for (Play p : page(open, f)) a.add(unfinished(p));
                return obj("content", a);
            }
            case "play/getPlayByUser": {
                User me = viewer(auth);
                String uid = f.get("userId");
                if (uid == null || uid.isEmpty()) uid = me == null ? "" : me.id;
                findUser(uid);
                String type = String.valueOf(f.get("type"));
                JSONArray a = new JSONArray();
                List<Play> mine = new ArrayList<>();
                for (Play p : finishedPlays()) {
                    boolean dir = uid.equals(p.creater), act = uid.equals(p.uploader);
                    if (type.equals("DIRECTOR") ? dir : type.equals("ACTOR") ? act : dir || act) mine.add(p);
                }
                for (Play p : page(mine, f)) a.add(finished(p, me, 3));
                return obj("content", a);
            }
            case "play/getFinishedPlay": {
                int n = f.get("commentSize") == null || f.get("commentSize").isEmpty() ? 10 : num(f.get("commentSize"));
                return finished(play(f), viewer(auth), n);
            }
            case "play/getPlayDetails":
                return unfinished(play(f));
            case "play/getComments": {
                Play p = play(f);
                List<JSONObject> cs = new ArrayList<>(p.comments);
                Collections.reverse(cs);
                return obj("content", new JSONArray(new ArrayList<Object>(page(cs, f))), "total", cs.size());
            }
            case "play/getZanList": {
                Play p = play(f);
                JSONArray a = new JSONArray();
                for (String id : p.zans) a.add(su(users.get(id), p));
                return obj("content", a);
            }
            case "play/getShareInfo": {
                Play p = play(f);
                JSONArray a = new JSONArray();
                for (String platform : new String[]{"WEIXIN", "WEIXIN_CIRCLE", "SINA", "QQ"}) {
                    a.add(obj("type", platform, "title", "剧本 " + p.id, "desc", p.content,
                            "url", root + "/share/" + p.id, "image", url(p.videoThumb.isEmpty() ? p.image : p.videoThumb)));
                }
                return a;
            }
            case "user/getUserInfoByUid": {
                return other(findUser(f.get("id")), viewer(auth));
            }
            default:
                break;
        }

        // ---- everything below acts for the user the token names
        User me = viewer(auth);
        if (me == null) throw new Fail(401, "Token无效,请重新登录");
        switch (path) {
            case "user/getUserInfo":
                return obj("user", self(me));
            case "user/updateUserInfo": {
                if (f.containsKey("name")) {
                    if (f.get("name").trim().isEmpty()) throw new Fail(1009, "昵称无效");
                    me.name = f.get("name").trim();
                }
                if (notEmpty(f.get("imgKey"))) me.img = url(f.get("imgKey"));
                if (notEmpty(f.get("myVideoKey"))) me.myVideo = url(f.get("myVideoKey"));
                if (notEmpty(f.get("videoThumb"))) me.videoThumb = url(f.get("videoThumb"));
                if (f.containsKey("gxqm")) me.gxqm = f.get("gxqm");
                if (notEmpty(f.get("gender"))) me.gender = f.get("gender");
                return obj("user", self(me));
            }
            case "user/follow": {
                User u = findUser(f.get("userId"));
                if (u == me) throw new Fail(1008, "参数错误");
                if (me.following.contains(u.id)) throw new Fail(1030, "你已经关注过了");
                me.following.add(u.id);
                u.followers.add(me.id);
                return obj("followStat", followStat(me, u));
            }
            case "user/unfollow": {
                User u = findUser(f.get("userId"));
                me.following.remove(u.id);
                u.followers.remove(me.id);
                return obj("followStat", followStat(me, u));
            }
            case "user/getLikeList": {
                String uid = notEmpty(f.get("userId")) ? f.get("userId") : me.id;
                User u = findUser(uid);
                Set<String> ids = "LIKEFROM".equals(f.get("type")) ? u.followers : u.following;
                List<String> list = new ArrayList<>(ids);
                Collections.reverse(list);
                JSONArray a = new JSONArray();
                for (String id : page(list, f)) a.add(row(users.get(id), me));
                return obj("content", a);
            }
            case "user/getTradeList": {
                List<JSONObject> ts = new ArrayList<>(me.trades);
                Collections.reverse(ts);
                return obj("content", new JSONArray(new ArrayList<Object>(page(ts, f))));
            }
            case "user/withdrawToAlipay": {
                long amount = money(f.get("amount"));
                if (amount <= 0 || !notEmpty(f.get("alipay"))) throw new Fail(1008, "参数错误");
                if (amount > me.balance) throw new Fail(1025, "余额不足");
                me.balance -= amount;
                me.alipay = f.get("alipay");
                if (f.get("alipayRealname") != null) me.alipayRealname = f.get("alipayRealname");
                trade(me, "提现到支付宝", "提现成功", -amount / 100);
                return obj("balance", me.balance);
            }
            case "user/updateAlipay": {
                me.alipay = req(f, "alipay");
                me.alipayRealname = req(f, "alipayRealname");
                return obj("user", self(me));
            }
            case "user/changePwd": {
                if (!me.pwd.equals(f.get("oldPwd"))) throw new Fail(1007, "密码错误");
                me.pwd = pwd(f.get("newPwd"));
                return null;
            }
            case "user/getCurrentSms":
                return sendSms(ownMobile(me));
            case "user/changePwdByMobile": {
                checkSms(ownMobile(me), f.get("smsCode"));
                me.pwd = pwd(f.get("newPwd"));
                return null;
            }
            case "user/changeMobileStep1": {
                if (!me.pwd.equals(f.get("pwd"))) throw new Fail(1007, "密码错误");
                checkSms(ownMobile(me), f.get("smsCode"));
                me.changeToken = UUID.randomUUID().toString();
                return obj("changeToken", me.changeToken);
            }
            case "user/changeMobileStep2": {
                if (me.changeToken == null || !me.changeToken.equals(f.get("changeToken"))) throw new Fail(1008, "参数错误");
                String mobile = mobile(f.get("newMobile"));
                if (byMobile(mobile) != null) throw new Fail(1014, "已注册或被其他账号绑定");
                checkSms(mobile, f.get("smsCode"));
                me.mobile = mobile;
                me.changeToken = null;
                return obj("mobile", mobile, "newMobile", mobile);
            }
            case "user/bindMobile": {
                if (notEmpty(me.mobile)) throw new Fail(1013, "已经绑定手机号");
                String mobile = mobile(f.get("mobile"));
                if (byMobile(mobile) != null) throw new Fail(1014, "已注册或被其他账号绑定");
                checkSms(mobile, f.get("smsCode"));
                me.pwd = pwd(f.get("pwd"));
                me.mobile = mobile;
                return obj("mobile", mobile);
            }
            case "user/bindQQ":
            case "user/bindWeixin":
            case "user/bindWeibo": {
                String kind = path.substring(9).toLowerCase();
                boolean weibo = kind.equals("weibo");
                String openid = req(f, weibo ? "uid" : "openid");
                req(f, "access_token");
                if (notEmpty(social(me, kind))) {
                    throw kind.equals("qq") ? new Fail(1010, "已经绑定QQ账号")
                            : weibo ? new Fail(1011, "已经绑定新浪微博账号") : new Fail(1012, "已经绑定微信账号");
                }
                if (bySocial(kind, openid) != null) throw new Fail(1014, "已注册或被其他账号绑定");
                setSocial(me, kind, openid);
                return obj(weibo ? "uid" : "openid", openid);
            }
            case "user/contactMatch": {
                JSONArray followed = new JSONArray(), unfollowed = new JSONArray(), notReg = new JSONArray();
                JSONArray contacts = JSON.parseArray(req(f, "contacts"));
                for (int i = 0; i < contacts.size(); i++) {
                    JSONObject c = contacts.getJSONObject(i);
                    String phone = String.valueOf(c.getString("phone")).replaceAll("[^0-9]", "");
                    if (phone.length() > 11) phone = phone.substring(phone.length() - 11);
                    User u = byMobile(phone);
                    if (u == null) notReg.add(obj("contactName", c.getString("name"), "phone", c.getString("phone")));
                    else if (u != me) {
                        JSONObject r = row(u, me);
                        r.put("contactName", c.getString("name"));
                        r.put("phone", c.getString("phone"));
                        (me.following.contains(u.id) ? followed : unfollowed).add(r);
                    }
                }
                return obj("followed", followed, "unfollowed", unfollowed, "notReg", notReg);
            }
            case "qiniuauth/getUploadToken": {
                String key = "up-" + (++seq) + "-" + Long.toHexString(random.nextLong() & 0xffffffL);
                String token = UUID.randomUUID().toString();
                uploadTokens.put(token, key);
                return obj("uploadToken", token, "key", key);
            }
            // ---- plays and orders
            case "play/createPlay": {
                String content = f.get("content") == null ? "" : f.get("content").trim();
                if (content.isEmpty()) throw new Fail(1016, "请输入内容");
                if (content.length() > 500) throw new Fail(1017, "内容过长");
                long fee;
                try {
                    fee = money(f.get("fee"));
                } catch (RuntimeException e) {
                    throw new Fail(1018, "片酬无效");
                }
                if (fee <= 0) throw new Fail(1018, "片酬无效");
                Play p = newPlay(me, content, fee, "true".equals(f.get("secret")) || "1".equals(f.get("secret")),
                        f.get("image"), f.get("invite"));
                return obj("playId", p.id);
            }
            case "play/getMyOrders": {
                boolean actor = "ACTOR".equals(f.get("type"));
                List<Play> mine = new ArrayList<>();
                for (Play p : newestFirst()) {
                    if (actor ? p.signups.contains(me.id) : me.id.equals(p.creater)) mine.add(p);
                }
                JSONArray a = new JSONArray();
                for (Play p : page(mine, f)) a.add(unfinished(p));
                return obj("content", a);
            }
            case "play/applyPlay": {
                Play p = play(f);
                if (me.id.equals(p.creater)) throw new Fail(1019, "发起者不可以申请");
                if (p.signups.contains(me.id)) throw new Fail(1020, "已经申请过");
                if (p.stats != 1 || System.currentTimeMillis() > p.createTime + APPLY_WINDOW_MS) throw new Fail(1021, "已经不能申请了");
                p.signups.add(me.id);
                note(p.creater, me, "ORDER", p, "报名了你的剧本");
                return null;
            }
            case "play/reportPlay": {
                Play p = play(f);
                if (!p.reports.add(me.id)) throw new Fail(1031, "你已经举报过了");
                return null;
            }
            case "play/chooseAndPay": {
                Play p = play(f);
                if (!me.id.equals(p.creater)) throw new Fail(1023, "你不是该剧本的创建者");
                if (p.chosen != null) throw new Fail(1022, "已经支付过了");
                String actor = req(f, "userId");
                if (!p.signups.contains(actor)) throw new Fail(1024, "该用户没有申请过");
                String payType = f.get("payType") == null ? "DEFAULT" : f.get("payType");
                JSONObject order = obj("orderInfo", "", "appId", "", "partnerId", "", "prepayId", "",
                        "packageValue", "", "timeStamp", "", "nonceStr", "", "sign", "");
                if (payType.equals("DEFAULT")) {
                    if (me.balance < p.fee * 100) throw new Fail(1025, "余额不足");
                    me.balance -= p.fee * 100;
                    trade(me, "支付片酬", "余额支付", -p.fee);
                    p.chosen = actor;
                    p.stats = 3;
                    note(actor, me, "ORDER", p, "选择了你出演，片酬已支付");
                    return order;
                }
                if (!payType.equals("ALIPAY") && !payType.equals("WX")) throw new Fail(1008, "参数错误");
                // paid through a payment service: the actor would be chosen only once that payment
                // is confirmed, which this stand-in never does
                String no = "order-" + p.id + "-" + (++seq);
                order.put(payType.equals("ALIPAY") ? "orderInfo" : "prepayId", no);
                order.put("nonceStr", Long.toHexString(random.nextLong()));
                order.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                return order;
            }
            case "play/uploadVideo": {
                Play p = play(f);
                if (!me.id.equals(p.chosen) || p.stats != 3) throw new Fail(1026, "不能上传视频");
                p.video = url(req(f, "key"));
                p.videoThumb = url(f.get("videoThumb"));
                p.uploader = me.id;
                p.stats = 4;
                me.balance += p.fee * 100;
                trade(me, "片酬收入", "余额收入", p.fee);
                note(p.creater, me, "ORDER", p, "上传了视频");
                return null;
            }
            case "play/zan": {
                Play p = play(f);
                if (!p.zans.add(me.id)) throw new Fail(1027, "不能再赞了");
                User owner = users.get(p.uploader != null ? p.uploader : p.creater);
                owner.zan++;
                for (String id : new LinkedHashSet<>(Arrays.asList(p.creater, p.uploader))) note(id, me, "ZAN", p, "");
                return obj("count", p.zans.size());
            }
            case "play/addComment": {
                Play p = play(f);
                String content = f.get("content") == null ? "" : f.get("content").trim();
                if (content.isEmpty()) throw new Fail(1016, "请输入内容");
                User tgt = notEmpty(f.get("userId")) ? findUser(f.get("userId")) : null;
                long now = System.currentTimeMillis();
                // nested (user, tgt) for the newer beans, flat (uid, uname, imgUrl, target, time) for the older parser
                JSONObject c = obj("id", String.valueOf(++seq), "content", content, "user", su(me, p),
                        "tgt", tgt == null ? null : su(tgt, p), "createTime", now, "uid", me.id, "uname", me.name,
                        "imgUrl", me.img, "target", tgt == null ? null : tgt.name, "time", now);
                p.comments.add(c);
                for (String id : new LinkedHashSet<>(Arrays.asList(p.creater, p.uploader, tgt == null ? null : tgt.id))) {
                    note(id, me, "COMMENT", p, content);
                }
                return obj("comment", c);
            }
            // ---- notifications
            case "message/getTypeList": {
                JSONArray a = new JSONArray();
                for (String[] t : NOTE_TYPES) a.add(obj("type", t[0], "title", t[1], "imageUrl", "", "unReadCount", unread(me, t[0])));
                return a;
            }
            default:
                throw new Fail(404, "no such path: /" + path);
        }
    }

    // ------------------------------------------------------------------ state helpers

    private static User newUser() {
        User u = new User();
        u.id = String.valueOf(++seq);
        users.put(u.id, u);
        return u;
    }

    private static String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    private static JSONObject tokenData(User u) {
        return obj("token", login(u));
    }

    private static Play newPlay(User creater, String content, long fee, boolean secret, String image, String invite) {
        Play p = new Play();
        p.id = String.valueOf(++seq);
        p.creater = creater.id;
        p.content = content;
        p.fee = fee;
        p.secret = secret;
        p.image = url(image);
        p.invite = invite == null ? "" : invite;
        p.createTime = System.currentTimeMillis();
        plays.put(p.id, p);
        return p;
    }

    /** Records a notification for the user toId (not for one's own doings). */
    private static void note(String toId, User from, String type, Play p, String content) {
        User to = toId == null ? null : users.get(toId);
        if (to == null || to == from) return;
        to.notes.add(obj("type", type, "user", su(from, p), "content", content, "playContent", p.content,
                "imageUrl", p.videoThumb.isEmpty() ? p.image : p.videoThumb, "timeStamp", System.currentTimeMillis(), "read", false));
    }

    private static int unread(User u, String type) {
        int n = 0;
        for (JSONObject o : u.notes) if (type.equals(o.getString("type")) && !o.getBooleanValue("read")) n++;
        return n;
    }

    /** A trade row; its amount in whole yuan, as the trade list shows it. */
    private static void trade(User u, String title, String type, long amount) {
        u.trades.add(obj("time", System.currentTimeMillis(), "title", title, "type", type, "amount", amount));
    }

    private static User viewer(String auth) {
        String id = auth == null ? null : tokens.get(auth);
        return id == null ? null : users.get(id);
    }

    private static User byMobile(String mobile) {
        for (User u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
        return null;
    }

    private static String social(User u, String kind) {
        return kind.equals("weibo") ? u.weibouid : kind.equals("qq") ? u.qqopenid : u.wxopenid;
    }

    private static void setSocial(User u, String kind, String openid) {
        if (kind.equals("weibo")) u.weibouid = openid;
        else if (kind.equals("qq")) u.qqopenid = openid;
        else u.wxopenid = openid;
    }

    private static User bySocial(String kind, String openid) {
        for (User u : users.values()) if (openid.equals(social(u, kind))) return u;
        return null;
    }

    private static User findUser(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) throw new Fail(1028, "用户不存在");
        return u;
    }

    private static Play play(Map<String, String> f) {
        Play p = f.get("playId") == null ? null : plays.get(f.get("playId"));
        if (p == null) throw new Fail(1029, "剧本不存在");
        return p;
    }

    private static List<Play> newestFirst() {
        List<Play> l = new ArrayList<>(plays.values());
        Collections.reverse(l);
        return l;
    }

    private static List<Play> finishedPlays() {
        List<Play> l = new ArrayList<>();
        for (Play p : newestFirst()) if (p.stats == 4) l.add(p);
        return l;
    }

    private static JSONObject sendSms(String mobile) {
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return new JSONObject();
    }

    private static void checkSms(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) throw new Fail(1003, "验证码不正确");
        smsCodes.remove(mobile);
    }

    private static String ownMobile(User me) {
        if (!notEmpty(me.mobile)) throw new Fail(1015, "还没有绑定手机号");
        return me.mobile;
    }

    private static String mobile(String m) {
        if (!notEmpty(m)) throw new Fail(1008, "参数错误");
        if (!m.matches("1\\d{10}")) throw new Fail(1004, "手机号不正确");
        return m;
    }

    private static String pwd(String p) {
        if (p == null || p.length() < 6 || p.length() > 16) throw new Fail(1002, "密码格式不符合要求");
        return p;
    }

    private static String req(Map<String, String> f, String k) {
        if (!notEmpty(f.get(k))) throw new Fail(1008, "参数错误");
        return f.get(k);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(1008, "参数错误");
        }
    }

    private static long money(String s) {
        if (s == null) throw new Fail(1008, "参数错误");
        try {
            return Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            throw new Fail(1008, "参数错误");
        }
    }

    private static <T> List<T> page(List<T> all, Map<String, String> f) {
        if (!notEmpty(f.get("pageSize"))) return all;
        int size = num(f.get("pageSize")), n = notEmpty(f.get("pageNumber")) ? num(f.get("pageNumber")) : 0;
        int from = Math.min(all.size(), Math.max(0, n) * Math.max(0, size));
        return all.subList(from, Math.min(all.size(), from + Math.max(0, size)));
    }

    /** An uploaded key as the URL it is served at; a full URL or "" stays as it is. */
    private static String url(String keyOrUrl) {
        if (!notEmpty(keyOrUrl) || keyOrUrl.contains("://")) return keyOrUrl == null ? "" : keyOrUrl;
        return root + "/file/" + keyOrUrl;
    }

    // ------------------------------------------------------------------ JSON shapes (API.md)

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static int followStat(User me, User u) {
        if (me == null || !me.following.contains(u.id)) return 0;
        return u.following.contains(me.id) ? 2 : 1;
    }

    private static JSONObject video(String url, String thumb) {
        return obj("videoUrl", url, "tumbUrl", thumb);
    }

    private static JSONObject su(User u, Play p) {
        return obj("uid", u.id, "imgUrl", u.img, "uname", u.name, "isScriptWinner", p != null && u.id.equals(p.chosen));
    }

    /** A user-list row (also read as a short user). */
    private static JSONObject row(User u, User me) {
        return obj("uid", u.id, "imgUrl", u.img, "uname", u.name, "nickname", u.name, "signature", u.gxqm,
                "sex", u.gender, "followStat", followStat(me, u), "isScriptWinner", false);
    }

    private static JSONObject self(User u) {
        return obj("id", u.id, "name", u.name, "mobile", u.mobile == null ? "" : u.mobile, "img", u.img,
                "gender", u.gender, "myVideo", u.myVideo, "videoThumb", u.videoThumb, "weibouid", u.weibouid,
                "qqopenid", u.qqopenid, "wxopenid", u.wxopenid, "gxqm", u.gxqm, "balance", u.balance, "zan", u.zan,
                "alipay", u.alipay, "alipayRealname", u.alipayRealname, "followCount", u.following.size(),
                "videoPOD", video(u.myVideo, u.videoThumb), "imPwd", u.imPwd);
    }

    private static JSONObject other(User u, User me) {
        return obj("id", u.id, "name", u.name, "img", u.img, "gender", u.gender, "gxqm", u.gxqm, "zan", u.zan,
                "followCount", u.following.size(), "followStat", followStat(me, u),
                "videoPOD", video(u.myVideo, u.videoThumb));
    }

    private static JSONObject unfinished(Play p) {
        JSONArray signups = new JSONArray();
        for (String id : p.signups) signups.add(su(users.get(id), p));
        long left = Math.max(0, p.createTime + APPLY_WINDOW_MS - System.currentTimeMillis()) / 1000;
        return obj("id", p.id, "creater", su(users.get(p.creater), p), "stats", p.stats,
                "countDown", p.stats == 1 ? left : 0, "createTime", p.createTime, "content", p.content, "fee", p.fee,
                "imageURL", p.image, "secret", p.secret, "chosen", p.chosen, "signups", signups);
    }

    private static JSONObject finished(Play p, User me, int commentSize) {
        JSONArray comments = new JSONArray();
        for (int i = p.comments.size() - 1; i >= 0 && comments.size() < commentSize; i--) comments.add(p.comments.get(i));
        int role = me == null ? 0 : me.id.equals(p.creater) ? 1 : me.id.equals(p.uploader) ? 2 : 0;
        return obj("id", p.id, "creater", su(users.get(p.creater), p),
                "uploader", p.uploader == null ? null : su(users.get(p.uploader), p), "content", p.content,
                "fee", p.fee, "createTime", p.createTime, "zan", p.zans.size(), "commentNum", p.comments.size(),
                "comments", comments, "canZan", me == null || !p.zans.contains(me.id), "role", role,
                "count", p.count, "shareCount", p.shareCount, "videoPOD", video(p.video, p.videoThumb));
    }
}
