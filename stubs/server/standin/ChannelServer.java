/*
 * Stand-in for the channel SDK's server (a sign-in and billing service, not part of this
 * project). It listens on 127.0.0.1 at the port of baseUrl in src/main/assets/yzx_top_config.json,
 * decodes each POST body with the project's AesUtil (key and IV of the same file), checks the game
 * id and the request sign, and answers every endpoint of TopSDKModule with plain JSON
 * {"code", "msg", "data"} (200 = success) computed from an in-memory store: users, tokens, SMS codes
 * (printed to its log, kept in `codes`), bound phones, real-name state, role reports, heartbeats,
 * vouchers and orders. Orders stay unpaid; only test code may set an order's status to 1.
 * GET /download/update.apk and /download/box.apk serve a few bytes, GET /h5/* a plain page.
 */
package standin;

import com.core.sdk.utils.AesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelServer {
    public static final byte[] UPDATE_APK = "PK stand-in update apk".getBytes(StandardCharsets.UTF_8);
    public static final byte[] BOX_APK = "PK stand-in box app apk".getBytes(StandardCharsets.UTF_8);
    private static final Gson GSON = new Gson();
    private static final Type MAP = new TypeToken<Map<String, String>>() { }.getType();
    private static ChannelServer instance;
    private final SecureRandom random = new SecureRandom();
    private final String baseUrl;
    private final String key;
    private final String iv;
    private final String configGameId;
    private HttpServer http;
    private int nextId;

    /** Store, for tests to read: phone → last SMS code, openid → user, orderid → order. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> heartbeats = new ConcurrentHashMap<>();

    /** Settings, for tests to change; reset() restores them. */
    public volatile String gameId;
    public volatile int versionStatus;
    public volatile String noticeUrl;
    public volatile int authorizeStatus;
    public volatile int loginAuthStatus;
    public volatile int loginPopupnum;
    public volatile int payAuthStatus;
    public volatile int payPopupnum;
    public volatile boolean antiAddiction;
    public volatile int heartBeatStop;
    /** 0 = none; else from this many heartbeats on, an unverified user gets a notice each beat. */
    public volatile int unverifiedBeats;
    public volatile int payWx;
    public volatile int payZfb;
    public final List<Voucher> vouchers = new CopyOnWriteArrayList<>();

    public static class User {
        public String openid, userid, username, password, token, phone = "";
        public int isauth, resetflag, authtype;
    }

    public static class Order {
        public String orderid, money, paytype, voucherid;
        /** 0 unpaid; only test code sets 1. */
        public volatile int status;
    }

    public static class Voucher {
        public String id, title, remark, discounttext;
        /** 1 cash, 2 discount (strength = 折), 3 reduction; min = smallest bill (元) it serves. */
        public int type, min;
        public double strength;

        public Voucher(String id, int type, String title, double strength, int min, String discounttext) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.strength = strength;
            this.min = min;
            this.discounttext = discounttext;
            this.remark = min > 0 ? "满" + min + "元可用" : "无门槛使用";
        }
    }

    private ChannelServer(String baseUrl, String key, String iv, String gameId) {
        this.baseUrl = baseUrl;
        this.key = key;
        this.iv = iv;
        this.configGameId = gameId;
        reset();
    }

    /** Starts the server once (again after stop()). */
    public static synchronized ChannelServer start() {
        if (instance != null) return instance;
        try {
            JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(
                    Paths.get("src/main/assets/yzx_top_config.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            String baseUrl = config.get("baseUrl").getAsString();
            ChannelServer server = new ChannelServer(baseUrl, config.get("key").getAsString(),
                    config.get("iv").getAsString(), config.get("gameId").getAsString());
            URL url = new URL(baseUrl);
            server.http = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
            server.http.createContext("/", server::handle);
            server.http.start();
            System.out.println("[ChannelServer] listening on " + baseUrl);
            instance = server;
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized ChannelServer get() {
        return instance;
    }

    /** Takes the server down (the client's "no server" path); start() brings a fresh one. */
    public static synchronized void stop() {
        if (instance == null) return;
        instance.http.stop(0);
        instance = null;
    }

    /** Empties the store and puts the settings back to their defaults. */
    public synchronized void reset() {
        codes.clear();
        users.clear();
        orders.clear();
        roles.clear();
        heartbeats.clear();
        nextId = 10000;
        gameId = configGameId;
        versionStatus = 0;
        noticeUrl = "";
        authorizeStatus = 0;
        loginAuthStatus = 0;
        loginPopupnum = 1;
        payAuthStatus = 0;
        payPopupnum = 1;
        antiAddiction = false;
        heartBeatStop = 0;
        unverifiedBeats = 0;
        payWx = 1;
        payZfb = 1;
        vouchers.clear();
        vouchers.addAll(Arrays.asList(new Voucher("v1", 3, "立减券", 2, 6, ""),
                new Voucher("v2", 2, "折扣券", 9, 30, ""), new Voucher("v3", 1, "代金券", 1, 0, "代金券")));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] body = path.equals("/download/update.apk") ? UPDATE_APK : path.equals("/download/box.apk") ? BOX_APK
                    : path.startsWith("/h5/") ? ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8) : null;
            send(exchange, body == null ? 404 : 200, path.startsWith("/h5/") ? "text/html; charset=utf-8"
                    : "application/octet-stream", body == null ? new byte[0] : body);
            return;
        }
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            Map<String, String> request = GSON.fromJson(AesUtil.decode(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8), key, iv), MAP);
            synchronized (this) {
                reply = answer(path, request);
            }
        } catch (Exception e) {
            reply = error(10000, "参数错误");
        }
        System.out.println("[ChannelServer] " + path + " → " + reply);
        send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private String answer(String path, Map<String, String> q) {
        if (!gameId.equals(q.get("gameid"))) return error(10001, "游戏不存在");
        String sign = md5("packagename=" + q.get("packagename") + "&ts=" + q.get("ts") + "&sdkverid=" + q.get("sdkverid")
                + "&packetid=" + q.get("packetid") + "&uuid=" + q.get("uuid") + "&" + key);
        if (!sign.equals(q.get("sign"))) return error(10003, "签名错误");
        String phone = q.get("phone");
        User user = path.equals("/user/heartBeat") || path.equals("/user/collinfo") || path.startsWith("/pay/")
                || path.startsWith("/game/") ? users.get(String.valueOf(q.get("openid"))) : byToken(q.get("token"));
        switch (path) {
            case "/comm/init":
                return ok(initData());
            case "/comm/validatecode":
                if (!isPhone(phone)) return error(10011, "手机号格式错误");
                if (q.get("token") != null && user == null) return error(10006, "登录已失效,请重新登录");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[ChannelServer] SMS to " + phone + ": 验证码 " + code);
                return ok(new LinkedHashMap<>());
            case "/comm/checkcode":
                if (!isPhone(phone)) return error(10011, "手机号格式错误");
                return ok(map("status", codeOk(q) ? 1 : 0));
            case "/user/loginphone":
                if (!codeOk(q)) return error(10012, "验证码错误");
                User byPhone = find(u -> phone.equals(u.phone));
                return ok(userData(byPhone != null ? byPhone : newUser(phone, randomText(8), phone, 1, 0)));
            case "/user/login":
                User account = find(u -> u.username.equals(q.get("account")));
                if (account == null || !account.password.equals(q.get("password"))) return error(10008, "账号或密码错误");
                return ok(userData(account));
            case "/user/loginvisitor":
                if (authorizeStatus == 2) return error(10007, "游客登录已关闭");
                return ok(userData(newUser(freeName("yk"), randomText(8), "", 3, 1)));
            case "/user/randomaccount":
                return ok(map("username", freeName("yzx"), "password", randomText(8)));
            case "/user/register":
                if (!validAccount(q.get("account"), q.get("password"))) return error(10010, "账号或密码格式错误");
                if (find(u -> u.username.equals(q.get("account"))) != null) return error(10005, "账号已存在");
                return ok(userData(newUser(q.get("account"), q.get("password"), "", 2, 0)));
            case "/user/resetpassword":
                if (!codeOk(q)) return error(10012, "验证码错误");
                User owner = find(u -> phone.equals(u.phone));
                if (owner == null) return error(10004, "该手机号未注册");
                if (!validAccount(owner.username, q.get("password"))) return error(10010, "账号或密码格式错误");
                owner.password = q.get("password");
                return ok(new LinkedHashMap<>());
            case "/pay/orderstatus":
                Order order = orders.get(String.valueOf(q.get("orderid")));
                return order == null ? error(10019, "订单不存在") : ok(map("status", order.status));
            default:
                break;
        }
        if (user == null) {
            return path.startsWith("/user/") && q.containsKey("token") ? error(10006, "登录已失效,请重新登录")
                    : error(10004, "用户不存在");
        }
        switch (path) {
            case "/user/logintoken":
                return ok(userData(user));
            case "/user/changepassword":
                if (!user.password.equals(q.get("password"))) return error(10013, "原密码错误");
                if (!validAccount(user.username, q.get("newpassword"))) return error(10010, "账号或密码格式错误");
                user.password = q.get("newpassword");
                return ok(new LinkedHashMap<>());
            case "/user/resetusername":
                if (!validAccount(q.get("account"), q.get("password"))) return error(10010, "账号或密码格式错误");
                User taken = find(u -> u.username.equals(q.get("account")));
                if (taken != null && taken != user) return error(10005, "账号已存在");
                user.username = q.get("account");
                user.password = q.get("password");
                user.resetflag = 0;
                return ok(userData(user));
            case "/user/bindphone":
            case "/user/resetbindphone":
                if (path.equals("/user/resetbindphone") && user.phone.isEmpty()) return error(10015, "尚未绑定手机号");
                if (!codeOk(q)) return error(10012, "验证码错误");
                User holder = find(u -> phone.equals(u.phone));
                if (holder != null && holder != user) return error(10014, "该手机号已被绑定");
                user.phone = phone;
                return ok(userData(user));
            case "/user/authentication":
                String name = q.get("realname"), idcard = q.get("idcard");
                if (name == null || name.trim().isEmpty() || idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
                    return error(10016, "姓名或身份证号码错误");
                }
                user.isauth = 1;
                return ok(userData(user));
            case "/user/ucurl":
                return ok(map("url", baseUrl + "/h5/usercenter.html"));
            case "/user/heartBeat":
                int beats = heartbeats.merge(user.openid, 1, Integer::sum);
                boolean notice = unverifiedBeats > 0 && user.isauth == 0 && beats >= unverifiedBeats;
                return ok(map("stop", heartBeatStop, "status", notice ? 1 : 0,
                        "msg", notice ? "您尚未完成实名认证,游戏时间受到限制,请尽快完成实名认证" : ""));
            case "/user/collinfo":
                Map<String, String> role = new LinkedHashMap<>();
                for (String k : new String[]{"openid", "roleid", "rolename", "rolelevel", "serverid", "servername", "type"}) {
                    if (q.get(k) != null) role.put(k, q.get(k));
                }
                roles.add(role);
                return ok(new LinkedHashMap<>());
            case "/pay/config":
                return ok(map("wx", payWx, "zfb", payZfb));
            default:
                break;
        }
        double bill;
        try {
            bill = Double.parseDouble(q.get("paybill"));
        } catch (Exception e) {
            return error(10020, "金额错误");
        }
        switch (path) {
            case "/game/voucherList":
                List<Map<String, Object>> usable = new ArrayList<>(), disabled = new ArrayList<>();
                for (Voucher v : vouchers) {
                    (bill >= v.min ? usable : disabled).add(map("id", v.id, "title", v.title, "remark", v.remark,
                            "discountstrength", v.strength % 1 == 0 ? String.valueOf((int) v.strength) : String.valueOf(v.strength),
                            "discounttext", v.discounttext, "remainingtimetext", "7天后过期", "type", v.type));
                }
                return ok(map("isusevouchers", usable, "disablevouchers", disabled));
            case "/pay/calculation":
            case "/pay/dopay":
                String money = money(bill, q.get("voucherid"));
                if (path.equals("/pay/calculation")) {
                    return money == null ? error(10017, "代金券不可用") : ok(map("money", money));
                }
                if (user.isauth == 0 && payAuthStatus == 2) return error(10009, "根据国家规定,未实名认证的用户无法充值");
                String type = String.valueOf(q.get("paytype"));
                if (!(type.equals("wx") && payWx == 1) && !(type.equals("zfb") && payZfb == 1)) {
                    return error(10018, "支付方式不可用");
                }
                if (money == null) return error(10017, "代金券不可用");
                Order o = new Order();
                o.orderid = "YZX" + System.currentTimeMillis() + (++nextId);
                o.money = money;
                o.paytype = type;
                o.voucherid = q.get("voucherid");
                orders.put(o.orderid, o);
                return ok(map("orderid", o.orderid, "payurl", baseUrl + "/h5/pay.html?orderid=" + o.orderid));
            default:
                return error(10404, "接口不存在");
        }
    }

    /** The amount (元, two decimals) after the voucher; null when the voucher does not serve this bill. */
    private String money(double bill, String voucherId) {
        if (voucherId == null || voucherId.isEmpty()) return String.format("%.2f", bill);
        for (Voucher v : vouchers) {
            if (v.id.equals(voucherId) && bill >= v.min) {
                return String.format("%.2f", v.type == 2 ? bill * v.strength / 10 : Math.max(0, bill - v.strength));
            }
        }
        return null;
    }

    private Map<String, Object> initData() {
        Map<String, Object> data = map("version", map("status", versionStatus, "title", "发现新版本",
                "content", "修复了一些问题", "url", baseUrl + "/download/update.apk", "md5", md5(UPDATE_APK)),
                "notice", map("title", "公告", "htmlUrl", noticeUrl));
        data.putAll(map("privacy_protocol_url", baseUrl + "/h5/privacy.html", "register_protocol_url",
                baseUrl + "/h5/register.html", "customerServiceUrl", baseUrl + "/h5/service.html",
                "box_url", baseUrl + "/download/box.apk", "authorize_status", authorizeStatus));
        return data;
    }

    private Map<String, Object> userData(User u) {
        long timestamp = System.currentTimeMillis() / 1000;
        Map<String, Object> data = map("openid", u.openid, "userid", u.userid, "username", u.username,
                "password", u.password, "token", u.token, "phone", u.phone,
                "sign", md5("openid=" + u.openid + "&timestamp=" + timestamp + "&" + key), "timestamp", timestamp);
        data.putAll(map("resetflag", u.resetflag, "isauth", u.isauth, "isbindphone", u.phone.isEmpty() ? 0 : 1,
                "authtype", u.authtype, "antiaddiction", map("status", antiAddiction && u.isauth == 0 ? 1 : 0),
                "auth", Arrays.asList(map("status", loginAuthStatus, "popupnum", loginPopupnum),
                        map("status", payAuthStatus, "popupnum", payPopupnum))));
        return data;
    }

    private User newUser(String username, String password, String phone, int authtype, int resetflag) {
        User u = new User();
        u.openid = md5(UUID.randomUUID().toString());
        u.userid = String.valueOf(++nextId);
        u.username = username;
        u.password = password;
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.phone = phone;
        u.authtype = authtype;
        u.resetflag = resetflag;
        users.put(u.openid, u);
        return u;
    }

    private User byToken(String token) {
        return token == null ? null : find(u -> token.equals(u.token));
    }

    private User find(java.util.function.Predicate<User> test) {
        for (User u : users.values()) {
            if (test.test(u)) return u;
        }
        return null;
    }

    private boolean codeOk(Map<String, String> q) {
        return isPhone(q.get("phone")) && q.get("code") != null && q.get("code").equals(codes.get(q.get("phone")));
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static boolean validAccount(String account, String password) {
        return account != null && account.matches("[A-Za-z0-9_]{4,20}") && password != null && password.matches("\\S{6,20}");
    }

    private String freeName(String prefix) {
        while (true) {
            String name = prefix + (10000000 + random.nextInt(90000000));
            if (find(u -> u.username.equals(name)) == null) return name;
        }
    }

    private String randomText(int length) {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static String ok(Object data) {
        return GSON.toJson(map("code", 200, "msg", "success", "data", data));
    }

    private static String error(int code, String msg) {
        return GSON.toJson(map("code", code, "msg", msg));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
