// Stand-in for the app's backend (api.example, imagetool.example, image.backend.example, update.example,
// api.photoapp.example): a small working HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) with
// in-memory accounts, gold, prices, orders, an upload store, processing history, feedback, the fresh version
// and the privacy/agreement pages. The app reaches it when the system property imageGreat.backend holds
// baseUrl() (ApiClient keeps the path of each original address).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    /** The system property that points ApiClient at this server. */
    public static final String PROPERTY = "imageGreat.backend";

    /** Envelope codes: 0 success; the rest make the app's reply handler call onError. */
    public static final int OK = 0;
    public static final int FAIL = 1;
    public static final int NOT_LOGGED_IN = 401;
    public static final int GOLD_NOT_ENOUGH = 1001;

    /** Login types the app sends (LoginResquestBody.type; phone and tourist as unnamed.LoginClick sends them). */
    public static final int LOGIN_PHONE = 1;
    public static final int LOGIN_TOURIST = 2;
    public static final int LOGIN_WECHAT = 3;
    public static final int LOGIN_QQ = 6;

    /** Gold charged per processing run for every account (the app shows it as onceGold). */
    public static final long ONCE_GOLD = 10;
    /** Entries per page of process/page. */
    public static final int PAGE_SIZE = 10;

    private static final String UPLOAD_ACCESS_KEY = "backend-ak";
    private static final byte[] UPLOAD_SECRET = "backend-upload-secret".getBytes(StandardCharsets.UTF_8);

    // ---- state -------------------------------------------------------------------------------------------

    static final class Account {
        String id;
        String phone = "";
        String nickname;
        String headimgurl;
        int sex;
        long gold;
        long onceGold = ONCE_GOLD;
        long createTime = System.currentTimeMillis();
        String token;
        long vipTime;
        String platformId = "1";
        final List<History> history = new ArrayList<>();
    }

    static final class History {
        int id;
        int type;
        String fileKey;
        String processUrl;
        long processTime;
    }

    static final class Order {
        String orderId;
        Account account;
        long coin;
        double money;
        String priceId;
        int payChannel;
        boolean paid;
        long createTime = System.currentTimeMillis();
    }

    static final class Price {
        final int id;
        final String name;
        final double money;
        final long vipTime;
        final long present;

        Price(int id, String name, double money, long vipTime, long present) {
            this.id = id;
            this.name = name;
            this.money = money;
            this.vipTime = vipTime;
            this.present = present;
        }
    }

    static final class Feedback {
        final String token;
        final String content;
        final List<String> images;
        final long time = System.currentTimeMillis();

        Feedback(String token, String content, List<String> images) {
            this.token = token;
            this.content = content;
            this.images = images;
        }
    }

    static final class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accountsByIdentity = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> uploadTokens = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Price> prices = new ArrayList<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final List<String[]> banners = new ArrayList<>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private int nextAccountId = 10000;
    private int nextHistoryId = 1;
    private int nextOrderSeq = 1;

    private int freshCode = 1;
    private String freshName = "1.0.0";
    private String freshDesc = "";
    private int freshMandatory = 0;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();

        prices.add(new Price(1, "60金币", 6.0, 60, 0));
        prices.add(new Price(2, "300金币", 30.0, 300, 30));
        prices.add(new Price(3, "680金币", 68.0, 680, 100));
        prices.add(new Price(4, "1280金币", 128.0, 1280, 300));

        files.put("avatar/default.png", new StoredFile(Png.solid(96, 96, 0x9C8CF0), "image/png"));
        setBanners(baseUrl + "/great/page/service.html", "");
    }

    // ---- start / stop ------------------------------------------------------------------------------------

    /** Starts the server on 127.0.0.1; port 0 takes a free port. Read the bound address with baseUrl(). */
    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not bind port " + port, e);
        }
    }

    public static BackendServer start() {
        return start(0);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:40123 — the value for the imageGreat.backend property. */
    public String baseUrl() {
        return baseUrl;
    }

    // ---- test hooks --------------------------------------------------------------------------------------

    /** Marks an order paid and credits its coins once; false for an unknown order. */
    public boolean markPaid(String orderId) {
        synchronized (lock) {
            Order order = orders.get(orderId);
            if (order == null) {
                return false;
            }
            if (!order.paid) {
                order.paid = true;
                order.account.gold += order.coin;
            }
            return true;
        }
    }

    /** The id of the newest order, or null when none was made. */
    public String lastOrderId() {
        synchronized (lock) {
            String last = null;
            for (String id : orders.keySet()) {
                last = id;
            }
            return last;
        }
    }

    /** Adds n gold to the account of this token (n may be negative); false for an unknown token. */
    public boolean addGold(String token, long n) {
        synchronized (lock) {
            Account account = accountsByToken.get(token);
            if (account == null) {
                return false;
            }
            account.gold += n;
            return true;
        }
    }

    /** Gold of the account of this token, or -1 for an unknown token. */
    public long gold(String token) {
        synchronized (lock) {
            Account account = accountsByToken.get(token);
            return account == null ? -1 : account.gold;
        }
    }

    /** The last phone code sent to this phone (what the user would read in the text message). */
    public String smsCode(String phone) {
        synchronized (lock) {
            return smsCodes.get(phone);
        }
    }

    /** The version that version/getFreshVersion answers; apk (may be null) is served at its downloadUrl. */
    public void setFreshVersion(int code, String versionName, String upgradeDesc, int mandatoryUpgrade, byte[] apk) {
        synchronized (lock) {
            freshCode = code;
            freshName = versionName;
            freshDesc = upgradeDesc;
            freshMandatory = mandatoryUpgrade;
            if (apk != null) {
                files.put(apkKey(code), new StoredFile(apk, "application/vnd.android.package-archive"));
            }
        }
    }

    /** Replaces the home banners: one generated picture per entry, each opening the given link ("" for none). */
    public void setBanners(String... links) {
        synchronized (lock) {
            for (String[] banner : banners) {
                files.remove(banner[0]);
            }
            banners.clear();
            int[] colours = {0xF08C6C, 0x6CB4F0, 0x8CE08C, 0xE0C86C};
            for (int i = 0; i < links.length; i++) {
                String key = "banner/" + (i + 1) + ".png";
                files.put(key, new StoredFile(Png.solid(690, 280, colours[i % colours.length]), "image/png"));
                banners.add(new String[]{key, links[i] == null ? "" : links[i]});
            }
        }
    }

    /** Feedback kept so far, each as {token, content, images joined by ","}. */
    public List<String[]> feedback() {
        synchronized (lock) {
            List<String[]> out = new ArrayList<>();
            for (Feedback f : feedback) {
                out.add(new String[]{f.token, f.content, String.join(",", f.images)});
            }
            return out;
        }
    }

    /** Number of history entries of the account of this token, or -1 for an unknown token. */
    public int historyCount(String token) {
        synchronized (lock) {
            Account account = accountsByToken.get(token);
            return account == null ? -1 : account.history.size();
        }
    }

    /** Adds a history entry of this type and time (a generated picture) for the account of this token; its id, or -1. */
    public int addHistory(String token, int type, long processTime) {
        synchronized (lock) {
            Account account = accountsByToken.get(token);
            if (account == null) {
                return -1;
            }
            History h = new History();
            h.id = nextHistoryId++;
            h.type = type;
            h.fileKey = "history/" + h.id + ".png";
            files.put(h.fileKey, new StoredFile(Png.solid(64, 48, 0x6C63F0), "image/png"));
            h.processUrl = baseUrl + "/files/" + h.fileKey;
            h.processTime = processTime;
            account.history.add(h);
            return h.id;
        }
    }

    /** Bytes stored under this key in the upload store, or null. */
    public byte[] file(String key) {
        StoredFile f = files.get(key);
        return f == null ? null : f.bytes;
    }

    // ---- dispatch ----------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("GET".equals(method) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if ("GET".equals(method) && path.startsWith("/great/page/")) {
                servePage(ex, path.substring("/great/page/".length()));
                return;
            }
            if ("GET".equals(method) && path.startsWith("/great/pay/payment/")) {
                paymentStatus(ex, path.substring("/great/pay/payment/".length()));
                return;
            }
            if ("GET".equals(method) && path.startsWith("/great/version/download/")) {
                serveFile(ex, "apk/" + path.substring("/great/version/download/".length()));
                return;
            }
            if ("POST".equals(method) && path.equals("/great/upload")) {
                upload(ex);
                return;
            }
            if (!"POST".equals(method)) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            JSONObject body = null;
            if (raw.length > 0) {
                Object parsed = JSON.parse(new String(raw, StandardCharsets.UTF_8));
                if (parsed instanceof JSONObject) {
                    body = (JSONObject) parsed;
                }
            }
            if (body == null) {
                body = new JSONObject();
            }
            String token = ex.getRequestHeaders().getFirst("token");
            Object[] reply;
            synchronized (lock) {
                reply = api(path, body, token == null ? "" : token);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such address " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject envelope = new JSONObject(true);
            envelope.put("code", reply[0]);
            envelope.put("msg", reply[1]);
            envelope.put("data", reply[2]);
            sendJson(ex, envelope);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** {code, msg, data} for an API address, or null for an unknown one. Runs under lock. */
    private Object[] api(String path, JSONObject body, String token) {
        switch (path) {
            case "/great/user/login": return login(body);
            case "/great/user/sendCode": return sendCode(body);
            case "/great/user/getUserInfo":
            case "/great/user/refreshToken": return userInfo(token);
            case "/great/user/logout": return logout(token);
            case "/great/other/home": return home();
            case "/great/price/getPrices": return getPrices();
            case "/great/pay/payMoney": return payMoney(body, token);
            case "/great/pay/getStatus": return payStatus(body, token);
            case "/great/process/uploadToken": return uploadToken(body, token);
            case "/app/process/imageProcess": return imageProcess(body, token);
            case "/app/user/judgeGold": return judgeGold(token);
            case "/great/process/page": return historyPage(body, token);
            case "/great/process/deleteProcess": return deleteProcess(body, token);
            case "/great/other/feedback": return addFeedback(body, token);
            case "/great/version/getFreshVersion": return freshVersion();
            default: return null;
        }
    }

    private static Object[] ok(Object data) {
        return new Object[]{OK, "success", data};
    }

    private static Object[] fail(int code, String msg) {
        return new Object[]{code, msg, null};
    }

    // ---- user --------------------------------------------------------------------------------------------

    private Object[] login(JSONObject body) {
        int type = body.getIntValue("type");
        String deviceId = body.getString("deviceId");
        String phone = body.getString("phone");
        String code = body.getString("code");
        String identity;
        String nickname;
        String avatar = baseUrl + "/files/avatar/default.png";
        int sex = 0;
        if (type == LOGIN_WECHAT) {
            // The WeChat app hands the app a one-time auth code; it names the WeChat account here.
            if (isEmpty(code)) {
                return fail(FAIL, "微信授权失败");
            }
            identity = "wx:" + code;
            nickname = "微信用户";
        } else if (type == LOGIN_QQ) {
            JSONObject qq = body.getJSONObject("qqLogin");
            String openid = qq == null ? null : qq.getString("openid");
            if (isEmpty(openid)) {
                return fail(FAIL, "QQ授权失败");
            }
            identity = "qq:" + openid;
            nickname = isEmpty(qq.getString("nickname")) ? "QQ用户" : qq.getString("nickname");
            if (!isEmpty(qq.getString("headimgurl"))) {
                avatar = qq.getString("headimgurl");
            }
            sex = qq.getIntValue("sex");
        } else if (type == LOGIN_PHONE) {
            String sent = isEmpty(phone) ? null : smsCodes.get(phone);
            if (sent == null || !sent.equals(code)) {
                return fail(FAIL, "验证码错误");
            }
            smsCodes.remove(phone);
            identity = "phone:" + phone;
            nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        } else if (type == LOGIN_TOURIST) {
            // Tourist: the device is the account.
            identity = isEmpty(deviceId) ? null : "device:" + deviceId;
            nickname = "游客";
        } else {
            return fail(FAIL, "不支持的登录方式");
        }
        Account account = identity == null ? null : accountsByIdentity.get(identity);
        if (account == null) {
            account = new Account();
            account.id = String.valueOf(nextAccountId++);
            account.nickname = "游客".equals(nickname) ? nickname + account.id : nickname;
            account.headimgurl = avatar;
            account.sex = sex;
            if (type == LOGIN_PHONE) {
                account.phone = phone;
            }
            if (identity != null) {
                accountsByIdentity.put(identity, account);
            }
        }
        if (account.token != null) {
            accountsByToken.remove(account.token);
        }
        account.token = newToken();
        accountsByToken.put(account.token, account);
        return ok(userJson(account));
    }

    private Object[] sendCode(JSONObject body) {
        String phone = body.getString("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(FAIL, "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return ok("验证码已发送");
    }

    private Object[] userInfo(String token) {
        Account account = accountsByToken.get(token);
        if (account == null) {
            return fail(NOT_LOGGED_IN, "请先登录");
        }
        return ok(userJson(account));
    }

    private Object[] logout(String token) {
        Account account = accountsByToken.remove(token);
        if (account == null) {
            return fail(NOT_LOGGED_IN, "请先登录");
        }
        account.token = null;
        return ok("退出成功");
    }

    private JSONObject userJson(Account a) {
        JSONObject o = new JSONObject(true);
        o.put("id", a.id);
        o.put("phone", a.phone);
        o.put("nickname", a.nickname);
        o.put("headimgurl", a.headimgurl);
        o.put("sex", a.sex);
        o.put("gold", a.gold);
        o.put("onceGold", a.onceGold);
        o.put("createTime", a.createTime);
        o.put("token", a.token);
        o.put("vipTime", a.vipTime);
        o.put("customerServiceUrl", baseUrl + "/great/page/service.html");
        o.put("platformId", a.platformId);
        return o;
    }

    // ---- home, prices, payment ---------------------------------------------------------------------------

    private Object[] home() {
        JSONArray list = new JSONArray();
        for (String[] banner : banners) {
            JSONObject o = new JSONObject(true);
            o.put("image", baseUrl + "/files/" + banner[0]);
            o.put("url", banner[1]);
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("bannerList", list);
        return ok(data);
    }

    private Object[] getPrices() {
        JSONArray list = new JSONArray();
        for (Price p : prices) {
            JSONObject o = new JSONObject(true);
            o.put("id", p.id);
            o.put("name", p.name);
            o.put("money", p.money);
            o.put("vipTime", p.vipTime);
            o.put("present", p.present);
            list.add(o);
        }
        return ok(list);
    }

    private Object[] payMoney(JSONObject body, String token) {
        Account account = accountsByToken.get(token);
        if (account == null) {
            return fail(NOT_LOGGED_IN, "请先登录");
        }
        Price price = null;
        for (Price p : prices) {
            if (String.valueOf(p.id).equals(body.getString("pricesId"))) {
                price = p;
            }
        }
        if (price == null) {
            return fail(FAIL, "价格不存在");
        }
        Order order = new Order();
        order.orderId = String.format("P%d%04d", System.currentTimeMillis(), nextOrderSeq++);
        order.account = account;
        order.coin = price.vipTime + price.present;
        order.money = price.money;
        order.priceId = String.valueOf(price.id);
        order.payChannel = body.getIntValue("payChannel");
        orders.put(order.orderId, order);

        // The pay SDK's order: created ("succeeded" creation status), paid by scanning, its state read at
        // paymentUrl until it is paid.
        JSONObject payInfo = new JSONObject(true);
        payInfo.put("status", "succeeded");
        payInfo.put("message", "");
        payInfo.put("payType", "alipay_qr");
        payInfo.put("orderNo", order.orderId);
        payInfo.put("payAmount", String.format("%.2f", order.money));
        payInfo.put("payChannel", String.valueOf(order.payChannel));
        payInfo.put("paymentUrl", baseUrl + "/great/pay/payment/" + order.orderId);
        JSONObject extended = new JSONObject(true);
        extended.put("payInfo", payInfo.toJSONString());
        JSONObject data = new JSONObject(true);
        data.put("orderId", order.orderId);
        data.put("extendedParameters", extended);
        return ok(data);
    }

    /**
     * "1" when the order is paid, else "0". payNo names the order; otherwise it is the coin amount the app
     * waits for (RechargeActivity sends that), and the caller's newest order of that amount answers.
     */
    private Object[] payStatus(JSONObject body, String token) {
        Account account = accountsByToken.get(token);
        if (account == null) {
            return fail(NOT_LOGGED_IN, "请先登录");
        }
        String payNo = body.getString("payNo");
        Order order = orders.get(payNo);
        if (order == null || order.account != account) {
            order = null;
            for (Order o : orders.values()) {
                if (o.account == account && String.valueOf(o.coin).equals(payNo)) {
                    order = o;
                }
            }
        }
        if (order == null) {
            return fail(FAIL, "订单不存在");
        }
        return ok(order.paid ? "1" : "0");
    }

    /** The payment address PaymentPoller polls: the pay SDK's plain (un-enveloped) payment object. */
    private void paymentStatus(HttpExchange ex, String orderId) throws IOException {
        JSONObject o = new JSONObject(true);
        int http;
        synchronized (lock) {
            Order order = orders.get(orderId);
            if (order == null) {
                http = 404;
                o.put("status", "failed");
                o.put("message", "订单不存在");
            } else {
                http = 200;
                o.put("id", order.orderId);
                o.put("order_no", order.orderId);
                o.put("pay_amt", String.format("%.2f", order.money));
                o.put("status", order.paid ? "succeeded" : "pending");
                o.put("message", order.paid ? "支付成功" : "等待支付");
            }
        }
        send(ex, http, "application/json;charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    // ---- upload store ------------------------------------------------------------------------------------

    /** One upload token and file key per extension, in the Qiniu token form accessKey:sign:policy. */
    private Object[] uploadToken(JSONObject body, String token) {
        JSONArray extensions = body.getJSONArray("extensions");
        JSONArray list = new JSONArray();
        if (extensions != null) {
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            for (int i = 0; i < extensions.size(); i++) {
                String ext = extensions.getString(i);
                String key = "upload/" + UUID.randomUUID().toString().replace("-", "")
                        + (isEmpty(ext) ? "" : "." + ext);
                JSONObject policy = new JSONObject(true);
                policy.put("scope", "imagegreat:" + key);
                policy.put("deadline", deadline);
                String encoded = Base64.getUrlEncoder().encodeToString(
                        policy.toJSONString().getBytes(StandardCharsets.UTF_8));
                String upToken = UPLOAD_ACCESS_KEY + ":" + hmac(encoded) + ":" + encoded;
                uploadTokens.put(upToken, deadline);
                JSONObject o = new JSONObject(true);
                o.put("fileKey", key);
                o.put("token", upToken);
                list.add(o);
            }
        }
        return ok(list);
    }

    /** Multipart form with fields token, key, file (as Qiniu's form upload); answers Qiniu's {hash, key}. */
    private void upload(HttpExchange ex) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = ex.getRequestBody().readAllBytes();
        Map<String, Multipart.Part> parts = Multipart.parse(contentType, raw);
        Multipart.Part tokenPart = parts.get("token");
        Multipart.Part filePart = parts.get("file");
        Multipart.Part keyPart = parts.get("key");
        JSONObject o = new JSONObject(true);
        int http;
        synchronized (lock) {
            // Any known token that has not expired is accepted, whatever key is sent; Qiniu
            // refuses an upload whose key differs from the one named in the token's scope.
            Long deadline = tokenPart == null ? null : uploadTokens.get(tokenPart.text());
            if (deadline == null || deadline < System.currentTimeMillis() / 1000) {
                http = 401;
                o.put("error", "bad token");
            } else if (filePart == null || filePart.bytes.length == 0) {
                http = 400;
                o.put("error", "file is empty");
            } else {
                String key = keyPart == null || isEmpty(keyPart.text())
                        ? "upload/" + UUID.randomUUID().toString().replace("-", "") : keyPart.text();
                String type = filePart.contentType == null || filePart.contentType.startsWith("application/octet")
                        ? typeOf(key) : filePart.contentType;
                files.put(key, new StoredFile(filePart.bytes, type));
                http = 200;
                ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
                // Qiniu answers its own etag, based on SHA-1, as hash; this stub answers an MD5
                // hex digest of the bytes instead.
                o.put("hash", md5Hex(filePart.bytes));
                o.put("key", key);
            }
        }
        send(ex, http, "application/json;charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        StoredFile f = files.get(key);
        if (f == null) {
            send(ex, 404, "text/plain", ("no file " + key).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, f.contentType, f.bytes);
        }
    }

    // ---- processing and history --------------------------------------------------------------------------

    /** Tool types as the app sends them (TYPE % 100: 1..8); 7 (colouring) is free, freeType 1 is a rewarded run. */
    private Object[] imageProcess(JSONObject body, String token) {
        Account account = accountsByToken.get(token);
        if (account == null) {
            return fail(NOT_LOGGED_IN, "请先登录");
        }
        String key = body.getString("quniuKey");
        if (isEmpty(key) || !files.containsKey(key)) {
            return fail(FAIL, "文件不存在");
        }
        int type = body.getIntValue("type");
        boolean free = type % 100 == 7 || body.getIntValue("freeType") == 1;
        if (!free) {
            if (account.gold < account.onceGold) {
                return fail(GOLD_NOT_ENOUGH, "金币不足");
            }
            account.gold -= account.onceGold;
        }
        // Processing stand-in: the result is the uploaded picture.
        History h = new History();
        h.id = nextHistoryId++;
        h.type = type;
        h.fileKey = key;
        h.processUrl = baseUrl + "/files/" + key;
        h.processTime = System.currentTimeMillis();
        account.history.add(h);
        JSONObject data = historyJson(h);
        data.put("gold", account.gold);
        return ok(data);
    }

    /** Charges one run (the occlusion removal runs on the device); the data is the gold left. */
    private Object[] judgeGold(String token) {
        Account account = accountsByToken.get(token);
        if (account == null) {
            return fail(NOT_LOGGED_IN, "请先登录");
        }
        if (account.gold < account.onceGold) {
            return fail(GOLD_NOT_ENOUGH, "金币不足");
        }
        account.gold -= account.onceGold;
        return ok(account.gold);
    }

    /** Page pageIndex (from 0) of the history, newest first. */
    private Object[] historyPage(JSONObject body, String token) {
        Account account = accountsByToken.get(token);
        if (account == null) {
            return fail(NOT_LOGGED_IN, "请先登录");
        }
        int pageIndex = Math.max(0, body.getIntValue("pageIndex"));
        int total = account.history.size();
        int pageCount = (total + PAGE_SIZE - 1) / PAGE_SIZE;
        JSONArray list = new JSONArray();
        for (int i = pageIndex * PAGE_SIZE; i < Math.min(total, (pageIndex + 1) * PAGE_SIZE); i++) {
            list.add(historyJson(account.history.get(total - 1 - i)));
        }
        JSONObject data = new JSONObject(true);
        data.put("pageIndex", pageIndex);
        data.put("pageSize", PAGE_SIZE);
        data.put("pageCount", pageCount);
        data.put("total", total);
        data.put("list", list);
        return ok(data);
    }

    private Object[] deleteProcess(JSONObject body, String token) {
        Account account = accountsByToken.get(token);
        if (account == null) {
            return fail(NOT_LOGGED_IN, "请先登录");
        }
        int id = body.getIntValue("id");
        for (int i = 0; i < account.history.size(); i++) {
            if (account.history.get(i).id == id) {
                account.history.remove(i);
                return ok("删除成功");
            }
        }
        return fail(FAIL, "记录不存在");
    }

    private static JSONObject historyJson(History h) {
        JSONObject o = new JSONObject(true);
        o.put("id", h.id);
        o.put("type", h.type);
        o.put("processUrl", h.processUrl);
        o.put("processTime", h.processTime);
        return o;
    }

    // ---- feedback, version, pages ------------------------------------------------------------------------

    private Object[] addFeedback(JSONObject body, String token) {
        String content = body.getString("content");
        List<String> images = new ArrayList<>();
        JSONArray array = body.getJSONArray("images");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                images.add(array.getString(i));
            }
        }
        if (isEmpty(content) && images.isEmpty()) {
            return fail(FAIL, "请填写内容");
        }
        feedback.add(new Feedback(token, content == null ? "" : content, images));
        return ok("提交成功");
    }

    private Object[] freshVersion() {
        JSONObject o = new JSONObject(true);
        o.put("code", freshCode);
        o.put("versionName", freshName);
        o.put("upgradeDesc", freshDesc);
        o.put("mandatoryUpgrade", freshMandatory);
        o.put("downloadUrl", baseUrl + "/great/version/download/" + apkKey(freshCode).substring("apk/".length()));
        return ok(o);
    }

    private static String apkKey(int code) {
        return "apk/imageGreat-" + code + ".apk";
    }

    private void servePage(HttpExchange ex, String name) throws IOException {
        String title;
        String text;
        switch (name) {
            case "privacy.html":
                title = "隐私政策";
                text = "<p>我们仅在提供图片处理服务所必需的范围内收集和使用您的信息：登录标识、上传的图片及处理记录。</p>"
                        + "<p>上传的图片只用于完成您发起的处理，您可以在历史记录中随时删除。我们不会向第三方出售您的个人信息。</p>";
                break;
            case "agreement.html":
                title = "用户协议";
                text = "<p>欢迎使用本应用。您在使用图片处理、充值等服务时，应遵守法律法规，不得上传侵犯他人权益的内容。</p>"
                        + "<p>金币充值后用于图片处理，每次处理按页面所示扣除金币。</p>";
                break;
            case "service.html":
                title = "联系客服";
                text = "<p>如有问题，请在“我的-意见反馈”中留言，我们会尽快处理。</p>";
                break;
            default:
                send(ex, 404, "text/plain", ("no page " + name).getBytes(StandardCharsets.UTF_8));
                return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3>" + text + "</body></html>";
        send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers -----------------------------------------------------------------------------------------

    private void sendJson(HttpExchange ex, JSONObject o) throws IOException {
        send(ex, 200, "application/json;charset=utf-8",
                JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static String hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(UPLOAD_SECRET, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String typeOf(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".webp")) return "image/webp";
        if (k.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
