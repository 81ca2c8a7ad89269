/*
 * Stand-in for the app's backend, which can't be had here: the userwar / loanwar / communitywar
 * JSON interfaces of ApiService (*.api.example), the avatar upload (uploads.example), the update
 * download and the image files the answers point at. A JDK HttpServer on 127.0.0.1 that the app
 * reaches through the JVM's http.proxyHost / http.proxyPort setting, its own addresses unchanged;
 * the interfaces, which the app calls over HTTPS, reach it through HttpsTunnel beside this file.
 * Every answer is worked out from the data file (backend-data.json beside this file) and the
 * request, in BaseResponse's shape {returnCode, errorMsg, data}.
 */
package com.lanterel.lend.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer implements HttpHandler {

    /** The data file, from the project's root. */
    public static final String DATA_FILE = "stubs/com/lanterel/lend/backend/backend-data.json";

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String IMAGES = "http://img.api.example/img/";
    private static final String PAGES = "http://h5.lendapp.example/";
    private static final String DOWNLOADS = "http://download.api.example/apk/";
    private static final String UPLOADS = "http://uploads.example";
    private static final List<String> ACCOUNT_PATHS = Arrays.asList("/userwar/account/checkPhoneNum",
            "/userwar/account/getSmsCode", "/userwar/account/register", "/userwar/account/login");

    private final JSONObject data;
    /** "phone/type" -> the last code sent, until it is used. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** token -> accountId, and the session id sent as cookie -> token, while signed in. */
    private final Map<String, String> accountByToken = new HashMap<>();
    private final Map<String, String> tokenBySession = new HashMap<>();
    /** Uploaded files by path. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private HttpsTunnel tunnel;

    public BackendServer(File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(readAll(new FileInputStream(dataFile)), UTF_8));
    }

    /**
     * Starts answering on 127.0.0.1; port 0 takes a free one. Returns the port. The HTTPS tunnel
     * takes a free port of its own (tunnelPort).
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        tunnel = new HttpsTunnel(this);
        return server.getAddress().getPort();
    }

    public int tunnelPort() {
        return tunnel.port();
    }

    public void stop() {
        server.stop(0);
        tunnel.stop();
    }

    /** The live data: what the answers are computed from (tests may change it). */
    public JSONObject data() {
        return data;
    }

    /** The code last sent by SMS to this phone for this type ("2" register, "8" login), or null. */
    public synchronized String smsCode(String phoneNum, String type) {
        return smsCodes.get(phoneNum + "/" + type);
    }

    /**
     * Signs the account of this phone in with a new token and session id; returns the user as
     * login answers it (null for an unknown phone).
     */
    public synchronized JSONObject openSession(String phoneNum) throws JSONException {
        JSONObject account = accountByPhone(phoneNum);
        if (account == null) {
            return null;
        }
        String token = newId();
        String session = newId();
        accountByToken.put(token, account.getString("accountId"));
        tokenBySession.put(session, token);
        return new JSONObject()
                .put("accountId", account.getString("accountId"))
                .put("phoneNum", phoneNum)
                .put("nikeName", account.optString("nickName"))
                .put("appChannelName", account.optString("appChannelName"))
                .put("createTime", account.optString("createTime"))
                .put("token", token)
                .put("sessionId", session);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if ("GET".equals(exchange.getRequestMethod())) {
                if (files.containsKey(path)) {
                    send(exchange, 200, "image/jpeg", files.get(path));
                } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                    send(exchange, 200, "image/png", placeholderPng(path));
                } else if (path.equals("/apk/" + apkName())) {
                    send(exchange, 200, "application/vnd.android.package-archive", apk());
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
                }
                return;
            }
            JSONObject reply;
            if (path.equals("/upload/image")) {
                reply = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                String text = new String(body, UTF_8).trim();
                reply = answer(path, text.isEmpty() ? new JSONObject() : new JSONObject(text),
                        sessionOf(exchange.getRequestHeaders().getFirst("Cookie")));
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 200, "application/json;charset=UTF-8",
                    ("{\"returnCode\":\"400\",\"errorMsg\":\"请求格式错误\",\"data\":null}").getBytes(UTF_8));
        }
    }

    private JSONObject answer(String path, JSONObject req, String session) throws JSONException {
        if (session != null && accountOfSession(session) == null && !ACCOUNT_PATHS.contains(path)) {
            return error("5001", "登录已失效，请重新登录");
        }
        String phone = req.optString("phoneNum");
        switch (path) {
            case "/userwar/account/checkPhoneNum":
                if (!phone.matches("1\\d{10}")) {
                    return error("400", "手机号格式不正确");
                }
                return ok(new JSONObject().put("onlyType", accountByPhone(phone) != null ? "1" : "0"));
            case "/userwar/account/getSmsCode":
                if (!phone.matches("1\\d{10}")) {
                    return error("400", "手机号格式不正确");
                }
                // No SMS is sent here; the code is only kept for smsCode() to read back, whereas
                // the real service texts it to the phone.
                smsCodes.put(phone + "/" + req.optString("type"), String.format(Locale.US, "%06d", random.nextInt(1000000)));
                return ok(null);
            case "/userwar/account/register": {
                if (accountByPhone(phone) != null) {
                    return error("400", "该手机号已注册");
                }
                JSONObject refused = useCode(phone, "2", req.optString("smsCode"));
                if (refused != null) {
                    return refused;
                }
                JSONArray accounts = data.getJSONArray("accounts");
                long id = 0;
                for (int i = 0; i < accounts.length(); i++) {
                    id = Math.max(id, Long.parseLong(accounts.getJSONObject(i).getString("accountId")));
                }
                accounts.put(new JSONObject()
                        .put("accountId", String.valueOf(id + 1))
                        .put("phoneNum", phone)
                        .put("nickName", "用户" + phone.substring(7))
                        .put("gender", "0")
                        .put("appChannelName", req.optString("appChannelName"))
                        .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                        .put("avatarAuditStatus", "0")
                        .put("postNum", "0")
                        .put("enshNum", "0")
                        .put("follows", new JSONArray()));
                return ok(openSession(phone));
            }
            case "/userwar/account/login": {
                if (accountByPhone(phone) == null) {
                    return error("400", "该手机号未注册");
                }
                JSONObject refused = useCode(phone, "8", req.optString("smsCode"));
                return refused != null ? refused : ok(openSession(phone));
            }
            case "/userwar/account/logout": {
                String token = req.optString("token");
                if (accountByToken.remove(token) == null) {
                    return error("5001", "登录已失效，请重新登录");
                }
                tokenBySession.values().remove(token);
                return ok(null);
            }
            case "/userwar/appVersion/query": {
                JSONObject version = new JSONObject(data.getJSONObject("appVersion").toString());
                version.put("downloadUrl", DOWNLOADS + apkName());
                version.put("md5", md5(apk()));
                return ok(version);
            }
            case "/userwar/app/param/android": {
                JSONObject params = data.getJSONObject("appParams");
                String channel = req.optString("channel");
                return ok(params.has(channel) ? params.getJSONObject(channel) : params.getJSONObject("default"));
            }
            case "/loanwar/homePage/banner": {
                List<JSONObject> banners = select(data.getJSONArray("banners"), "bannerType", req.optString("bannerType"));
                sortBy(banners, "sort", false);
                for (JSONObject banner : banners) {
                    banner.put("image", IMAGES + "banner/" + banner.getString("bannerId") + ".png");
                }
                return ok(new JSONArray(banners));
            }
            case "/loanwar/homePage/homeQueryTopWoolen": {
                List<JSONObject> zones = select(data.getJSONArray("zones"), "zoneType", req.optString("zoneType"));
                for (JSONObject zone : zones) {
                    JSONArray list = new JSONArray();
                    for (JSONObject product : products(zone.getJSONArray("products"))) {
                        list.put(new JSONObject().put("productId", product.get("productId"))
                                .put("productName", product.get("productName")).put("url", product.get("productUrl")));
                    }
                    zone.remove("products");
                    zone.put("productList", list);
                    zone.put("dynamicPicture", IMAGES + "zone/" + zone.getString("zoneId") + ".png");
                    zone.put("labelBackgroundImg", IMAGES + "zone/" + zone.getString("zoneId") + "-bg.png");
                }
                return ok(new JSONArray(zones));
            }
            case "/loanwar/homePage/roll": {
                List<JSONObject> messages = select(data.getJSONArray("rollMessages"), "messageType", req.optString("messageType"));
                for (JSONObject message : messages) {
                    JSONObject product = product(message.getString("productId"));
                    message.put("productName", product.get("productName"));
                    message.put("productImg", product.get("productImg"));
                    message.put("messageUrl", product.get("productUrl"));
                }
                return ok(new JSONArray(messages));
            }
            case "/loanwar/homePage/queryHomeMainZone": {
                List<JSONObject> zones = select(data.getJSONArray("zones"), "zoneType", req.optString("zoneType"));
                return ok(zones.isEmpty() ? null : products(zones.get(0).getJSONArray("products")).get(0));
            }
            case "/loanwar/loanAllProduct/queryProductByLable": {
                JSONArray ids = data.getJSONObject("labelLists").optJSONArray(req.optString("lableName"));
                List<JSONObject> list = ids == null ? new ArrayList<JSONObject>() : products(ids);
                return ok(new JSONObject().put("list", new JSONArray(page(list, req.optString("pageIndex"), req.optString("pageSize"), 10))));
            }
            case "/loanwar/loanProduct/queryAllProductInfo":
                return ok(productList(req));
            case "/loanwar/loanProduct/queryAllTagAfter4P0H5": {
                JSONObject labels = data.getJSONObject("popLabels");
                JSONObject lists = new JSONObject();
                for (int n = 1; n <= 4; n++) {
                    JSONArray list = new JSONArray();
                    for (JSONObject label : select(labels.getJSONArray("queryList" + n), null, null)) {
                        list.put(new JSONObject().put("labelName", label.get("labelName")).put("labelCode", label.get("labelCode")));
                    }
                    lists.put("queryList" + n, list);
                }
                return ok(lists);
            }
            case "/loanwar/homePage/searchBarKeyWords": {
                String keyWords = req.optString("keyWords").trim().toLowerCase(Locale.ROOT);
                JSONArray found = new JSONArray();
                JSONArray products = data.getJSONArray("products");
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (!keyWords.isEmpty() && product.getString("productName").toLowerCase(Locale.ROOT).contains(keyWords)) {
                        found.put(product(product.getString("productId")));
                    }
                }
                return ok(new JSONObject().put("searchBarList", found));
            }
            case "/loanwar/homePage/hotseartch": {
                List<JSONObject> hot = select(data.getJSONArray("hotSearches"), "seartchType", req.optString("seartchType"));
                for (JSONObject item : hot) {
                    item.put("productImg", product(item.getString("productId")).get("productImg"));
                }
                return ok(new JSONObject().put("list", new JSONArray(hot)));
            }
            case "/loanwar/homePage/productDetail": {
                // the id, or the product's page address (news lines pass that)
                JSONObject product = product(req.optString("productId").replace(PAGES + "product/", ""));
                return product != null ? ok(product) : error("404", "产品不存在");
            }
            case "/communitywar/userCommunity/personalCommunityHome":
                return personalHome(req.optString("accountId"), req.optString("loginAccountId"));
            case "/communitywar/userCommunity/saveNickname": {
                JSONObject account = session == null ? null : accountOfSession(session);
                if (account == null || !account.getString("accountId").equals(req.optString("accountId"))) {
                    return error("5001", "登录已失效，请重新登录");
                }
                if (!req.optString("nickName").isEmpty()) {
                    account.put("nickName", req.getString("nickName"));
                }
                if (!req.optString("userAvatar").isEmpty()) {
                    // a new avatar waits for review
                    account.put("userAvatar", req.getString("userAvatar"));
                    account.put("avatarAuditStatus", "1");
                }
                return ok(null);
            }
            default:
                return null;
        }
    }

    /** All products, the label filters (codes of popLabels' lists) applied, sorted, one page. */
    private JSONObject productList(JSONObject req) throws JSONException {
        JSONObject amount = label("queryList2", req.optString("amount"));
        JSONObject loanDate = label("queryList3", req.optString("loanDate"));
        String labelType = req.optString("labelType");
        List<JSONObject> list = new ArrayList<>();
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            int daysPerUnit = "2".equals(product.optString("timeLimitType")) ? 30 : 1;
            if ((amount == null || overlaps(amount, product.getDouble("loanRangeMin"), product.getDouble("loanRangeMax")))
                    && (loanDate == null || overlaps(loanDate, product.getDouble("timeLimitMint") * daysPerUnit,
                    product.getDouble("timeLimitMax") * daysPerUnit))
                    && (labelType.isEmpty() || contains(product.getJSONArray("labels"), labelType))) {
                list.add(product(product.getString("productId")));
            }
        }
        JSONObject sort = label("queryList1", req.optString("sort"));
        if (sort != null && sort.has("sortField")) {
            sortBy(list, sort.getString("sortField"), sort.optBoolean("descending"));
        }
        int size = number(req.optString("pageSize"), 15);
        return new JSONObject()
                .put("currentPage", String.valueOf(number(req.optString("currentPage"), 1)))
                .put("totalPage", String.valueOf((list.size() + size - 1) / size))
                .put("productList", new JSONArray(page(list, req.optString("currentPage"), req.optString("pageSize"), 15)));
    }

    private JSONObject personalHome(String accountId, String viewerId) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        JSONObject account = null;
        int fans = 0;
        boolean followed = false;
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject each = accounts.getJSONObject(i);
            if (each.getString("accountId").equals(accountId)) {
                account = each;
            }
            if (contains(each.getJSONArray("follows"), accountId)) {
                fans++;
                followed |= each.getString("accountId").equals(viewerId);
            }
        }
        if (account == null) {
            return error("404", "用户不存在");
        }
        return ok(new JSONObject()
                .put("accountId", accountId)
                .put("nickName", account.optString("nickName"))
                .put("userAvatar", account.has("userAvatar") ? account.getString("userAvatar") : IMAGES + "avatar/" + accountId + ".png")
                .put("avatarAuditStatus", account.optString("avatarAuditStatus"))
                .put("phoneNum", account.optString("phoneNum"))
                .put("gender", account.optString("gender"))
                .put("fsNum", String.valueOf(fans))
                .put("attentionNum", String.valueOf(account.getJSONArray("follows").length()))
                .put("postNum", account.optString("postNum"))
                .put("enshNum", account.optString("enshNum"))
                .put("isAttention", followed ? "1" : "0"));
    }

    /** Multipart upload: keeps the first file part and answers the address it is served at. */
    private JSONObject upload(String contentType, byte[] body) throws JSONException {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at >= 0) {
            byte[] delimiter = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(UTF_8);
            int part = indexOf(body, delimiter, 0);
            while (part >= 0) {
                int next = indexOf(body, delimiter, part + delimiter.length);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF_8), part);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, part, headEnd - part, UTF_8);
                if (head.contains("filename=")) {
                    String name = head.substring(head.indexOf("filename=") + 9).split("[\r\n;]")[0].replace("\"", "");
                    String path = "/files/" + (files.size() + 1) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                    files.put(path, Arrays.copyOfRange(body, headEnd + 4, next - 2));
                    return ok(new JSONObject().put("url", UPLOADS + path));
                }
                part = next;
            }
        }
        return error("400", "没有上传文件");
    }

    private JSONObject useCode(String phone, String type, String code) throws JSONException {
        if (code.isEmpty()) {
            return error("400", "请输入验证码");
        }
        if (!code.equals(smsCodes.get(phone + "/" + type))) {
            return error("400", "验证码错误");
        }
        smsCodes.remove(phone + "/" + type);
        return null;
    }

    private JSONObject accountByPhone(String phone) throws JSONException {
        return find(data.getJSONArray("accounts"), "phoneNum", phone);
    }

    private JSONObject accountOfSession(String session) throws JSONException {
        String accountId = accountByToken.get(tokenBySession.get(session));
        return accountId == null ? null : find(data.getJSONArray("accounts"), "accountId", accountId);
    }

    private static String sessionOf(String cookie) {
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                if (pair.trim().startsWith("SESSIONID=")) {
                    return pair.trim().substring(10);
                }
            }
        }
        return null;
    }

    /** A product as the app reads it: its labels as the JSON text productLabel, image, page, isFull. */
    private JSONObject product(String productId) throws JSONException {
        JSONObject product = find(data.getJSONArray("products"), "productId", productId);
        if (product == null) {
            return null;
        }
        JSONObject view = new JSONObject(product.toString());
        JSONArray labels = new JSONArray();
        for (JSONObject label : select(data.getJSONArray("productLabels"), null, null)) {
            if (contains(product.getJSONArray("labels"), label.getString("productLabelId"))) {
                labels.put(label);
            }
        }
        view.remove("labels");
        view.put("productLabel", labels.toString());
        view.put("productImg", IMAGES + "product/" + productId + ".png");
        view.put("productUrl", PAGES + "product/" + productId);
        int all = number(product.optString("applyAllNum"), 0);
        view.put("isFull", all > 0 && number(product.optString("applyNum"), 0) >= all);
        return view;
    }

    private List<JSONObject> products(JSONArray ids) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            list.add(product(ids.getString(i)));
        }
        return list;
    }

    /** The label with this code in one of popLabels' lists; null for "" or an unknown code. */
    private JSONObject label(String list, String code) throws JSONException {
        return code.isEmpty() ? null : find(data.getJSONObject("popLabels").getJSONArray(list), "labelCode", code);
    }

    private static boolean overlaps(JSONObject range, double low, double high) {
        return high >= range.optDouble("min", 0) && (!range.has("max") || low <= range.optDouble("max"));
    }

    /** The array's first object (itself, not a copy) whose key has this value, or null. */
    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** Copies of the array's objects whose key has this value (all of them for a null key). */
    private static List<JSONObject> select(JSONArray array, String key, String value) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (key == null || item.optString(key).equals(value)) {
                list.add(new JSONObject(item.toString()));
            }
        }
        return list;
    }

    /** Sorts by a number field; a rate is compared per day whatever its rateType (2 month, 3 year). */
    private static void sortBy(List<JSONObject> list, final String field, final boolean descending) {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int order = Double.compare(value(a), value(b));
                return descending ? -order : order;
            }

            private double value(JSONObject item) {
                double value = item.optDouble(field, 0);
                if (field.equals("dayRate")) {
                    value /= "2".equals(item.optString("rateType")) ? 30 : "3".equals(item.optString("rateType")) ? 360 : 1;
                }
                return value;
            }
        });
    }

    private static List<JSONObject> page(List<JSONObject> list, String index, String size, int defaultSize) {
        int pageSize = number(size, defaultSize);
        int from = Math.max(0, (number(index, 1) - 1) * pageSize);
        return list.subList(Math.min(from, list.size()), Math.min(from + pageSize, list.size()));
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("returnCode", "200").put("errorMsg", "")
                .put("data", data == null ? JSONObject.NULL : data);
    }

    private static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("returnCode", code).put("errorMsg", message).put("data", JSONObject.NULL);
    }

    private String apkName() throws JSONException {
        return "lend-" + data.getJSONObject("appVersion").getString("versionNumber") + ".apk";
    }

    /** The update package served for the version in the data file. */
    private byte[] apk() throws JSONException {
        JSONObject version = data.getJSONObject("appVersion");
        // The download is a few lines of text served as a package archive, not an installable APK
        // as the real update server gives; the md5 in the version answer is taken over these same
        // bytes.
        return ("Lend " + version.getString("versionNumber") + " (" + version.getString("code") + ")\n"
                + version.optString("changeDesc") + "\n").getBytes(UTF_8);
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newId() {
        return new BigInteger(128, random).toString(16);
    }

    /** A PNG of one colour taken from the path: banners wide, other images square. */
    private static byte[] placeholderPng(String path) throws IOException {
        int width = path.contains("/banner/") ? 360 : 96;
        int height = path.contains("/banner/") ? 150 : 96;
        int hash = path.hashCode();
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (60 + (hash & 0x7f));
            row[2 + x * 3] = (byte) (60 + ((hash >> 8) & 0x7f));
            row[3 + x * 3] = (byte) (60 + ((hash >> 16) & 0x7f));
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < height; y++) {
            deflater.write(row);
        }
        deflater.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerData = new DataOutputStream(header);
        headerData.writeInt(width);
        headerData.writeInt(height);
        headerData.write(new byte[] {8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(content);
        out.writeInt(content.length);
        out.write(type.getBytes(UTF_8));
        out.write(content);
        out.writeInt((int) crc.getValue());
    }

    private static int indexOf(byte[] bytes, byte[] part, int from) {
        for (int i = Math.max(0, from); i <= bytes.length - part.length; i++) {
            int j = 0;
            while (j < part.length && bytes[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
