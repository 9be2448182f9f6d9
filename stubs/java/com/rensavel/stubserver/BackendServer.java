// Stand-in for the app's backend servers, which can't be had here: the common API
// (ApiConstants.URL + post.ashx, request chosen by the form field "act") and the mall API
// (ApiConstants.MALL_URL + dingdanpost.aspx, chosen by "type"). Accounts, verification codes,
// passwords, roles, profiles, locations, push client ids, uploads and printed orders are state
// computed from the requests; areas, banners, announcements, bazaar posts, funds, counts and orders
// are served from a plain data file (stubs/data/backend.json). Runs on the JDK's HTTP server.
package com.rensavel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class BackendServer {

    private final File mDataFile;
    private final File mUploadDir;
    private JSONObject mData;
    private final Map<String, JSONObject> mUsers = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Set<String> mPrinted = new HashSet<>();
    private final Random mRandom = new Random();
    private HttpServer mServer;

    public BackendServer(File dataFile, File uploadDir) throws IOException, JSONException {
        mDataFile = dataFile;
        mUploadDir = uploadDir;
        reset();
    }

    /**
     * Back to the data file's state: its accounts only, no codes, no order printed.
     */
    public synchronized void reset() throws IOException, JSONException {
        mData = new JSONObject(new String(Files.readAllBytes(mDataFile.toPath()), StandardCharsets.UTF_8));
        mUsers.clear();
        mCodes.clear();
        mPrinted.clear();
        JSONArray accounts = mData.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject user = accounts.getJSONObject(i);
            mUsers.put(user.getString("account"), user);
        }
    }

    /**
     * Starts on 127.0.0.1; port 0 takes a free one. Returns the port.
     */
    public synchronized int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public synchronized void stop() {
        mServer.stop(0);
    }

    /**
     * The push client id last sent for the account (PerPush), or null.
     */
    public synchronized String getClientId(String account) {
        JSONObject user = mUsers.get(account);
        return user == null ? null : user.optString("clientid", null);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : "stubs/data/backend.json");
        File uploads = new File(args.length > 2 ? args[2] : "target/uploads");
        port = new BackendServer(data, uploads).start(port);
        System.out.println("Backend replacement on http://127.0.0.1:" + port + "/ ; point the app at it with"
                + " -Drensavel.api.url=http://127.0.0.1:" + port + "/tools/"
                + " -Drensavel.mall.url=http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/uploads/")) {
                File file = new File(mUploadDir, new File(path).getName());
                if (file.isFile()) {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
                return;
            }
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            JSONObject reply;
            if (path.endsWith("/post.ashx")) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                reply = common(fields, files, base);
            } else if (path.endsWith("/dingdanpost.aspx")) {
                reply = mall(fields);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- common API (post.ashx) ----

    private JSONObject common(Map<String, String> f, Map<String, byte[]> files, String base) throws Exception {
        String act = str(f, "act");
        JSONObject user = mUsers.get(str(f, "account"));
        switch (act) {
            case "yzm": {
                String tel = str(f, "tel");
                if (!tel.matches("\\d{11}")) {
                    return reply(0, "请输入正确的手机号", new JSONObject());
                }
                String code = String.format("%06d", mRandom.nextInt(1000000));
                mCodes.put(tel, code);
                return reply(1, "验证码已发送", new JSONObject()); // the code goes only to the phone
            }
            case "adduser": {
                String account = str(f, "account");
                JSONObject data = new JSONObject().put("account", account).put("userpwd", "").put("estatenum", "0");
                if (user != null) {
                    return reply(0, "该手机号已注册", data);
                }
                if (!useCode(account, str(f, "yzm"))) {
                    return reply(0, "验证码错误", data);
                }
                user = new JSONObject().put("account", account).put("userpwd", str(f, "userpwd"))
                        .put("usertype", "2").put("paidstate", "0").put("volunteer", "0");
                mUsers.put(account, user);
                return reply(1, "注册成功", data.put("userpwd", user.getString("userpwd")));
            }
            case "login_as":
                if (user == null || !user.optString("userpwd").equals(str(f, "userpwd"))) {
                    return reply(0, "账号或密码错误", new JSONObject());
                }
                user.put("online", true);
                return reply(1, "登录成功", loginData(user));
            case "logout":
                if (user == null) {
                    return reply(0, "用户不存在", null);
                }
                user.put("online", false);
                return reply(1, "已退出", null);
            case "selectrole": {
                int type = Integer.parseInt(str(f, "usertype"));
                if (user == null || type < 1 || type > 9) {
                    return reply(0, "选择身份失败", new JSONObject());
                }
                user.put("usertype", String.valueOf(type));
                return reply(1, "身份已保存", new JSONObject().put("usertype", String.valueOf(type)));
            }
            case "perfectuser":
                if (user == null) {
                    return reply(0, "用户不存在", new JSONObject());
                }
                for (String key : new String[]{"sex", "profession", "shoptype", "referralcode", "departmentname",
                        "departmentranks", "userpwd", "receiving_address"}) {
                    user.put(key, str(f, key));
                }
                user.put("name", str(f, "username"));
                return reply(1, "", new JSONObject().put("account", user.getString("account")).put("username", user.getString("name")));
            case "hychangepwd":
                if (user == null) {
                    return reply(0, "用户不存在", null);
                }
                if (!useCode(user.getString("account"), str(f, "yzm"))) {
                    return reply(0, "验证码错误", null);
                }
                user.put("userpwd", str(f, "newpwd"));
                return reply(1, "修改成功", null);
            case "selectvillage": {
                JSONArray list = new JSONArray();
                String kind = kindOf(str(f, "character"));
                JSONArray villages = mData.getJSONArray("villages");
                for (int i = 0; i < villages.length(); i++) {
                    JSONObject v = villages.getJSONObject(i);
                    if (inArea(v, f) && (kind == null || kind.equals(v.getString("kind")))) {
                        list.put(new JSONObject().put("village", v.getString("village")));
                    }
                }
                return list.length() > 0 ? reply(1, "", list) : reply(0, "该地区暂无可选位置", null);
            }
            case "selectbuilding": {
                JSONArray list = new JSONArray();
                JSONObject v = findVillage(f);
                JSONArray buildings = v == null ? new JSONArray() : v.getJSONArray("buildings");
                for (int i = 0; i < buildings.length(); i++) {
                    list.put(new JSONObject().put("village", buildings.getJSONObject(i).getString("building")));
                }
                return list.length() > 0 ? reply(1, "", list) : reply(0, "该小区暂无楼栋", null);
            }
            case "selectnumber": {
                JSONArray list = new JSONArray();
                JSONObject v = findVillage(f);
                JSONArray buildings = v == null ? new JSONArray() : v.getJSONArray("buildings");
                for (int i = 0; i < buildings.length(); i++) {
                    if (buildings.getJSONObject(i).getString("building").equals(str(f, "building"))) {
                        JSONArray numbers = buildings.getJSONObject(i).getJSONArray("numbers");
                        for (int j = 0; j < numbers.length(); j++) {
                            list.put(new JSONObject().put("village", numbers.getString(j)));
                        }
                    }
                }
                return list.length() > 0 ? reply(1, "", list) : reply(0, "该楼栋暂无门牌号", null);
            }
            case "savecity": {
                JSONObject v = findVillage(f);
                if (user == null || v == null) {
                    return reply(0, "保存失败", null);
                }
                for (String key : new String[]{"province", "city", "county", "village", "building", "number"}) {
                    user.put(key, str(f, key));
                }
                user.put("villageid", v.getString("villageid"));
                return reply(1, "保存成功", null);
            }
            case "PerPush":
                if (user == null) {
                    return reply(0, "用户不存在", null);
                }
                user.put("clientid", str(f, "clientid"));
                return reply(1, "", null);
            case "slide": {
                JSONArray values = mData.getJSONObject("slide").optJSONArray(str(f, "type"));
                JSONObject data = new JSONObject().put("status", values == null ? 0 : 1)
                        .put("values", values == null ? new JSONArray() : values);
                return new JSONObject().put("data", data);
            }
            case "ContentMS": {
                JSONArray values = mData.getJSONObject("contentms").optJSONArray(str(f, "estateid"));
                return reply(1, "", new JSONObject().put("values", values == null ? new JSONArray() : values));
            }
            case "fundamount": {
                JSONArray villages = mData.getJSONArray("villages");
                for (int i = 0; i < villages.length(); i++) {
                    if (villages.getJSONObject(i).getString("village").equals(str(f, "village"))) {
                        return reply(1, "", new JSONObject().put("fund", villages.getJSONObject(i).getDouble("fund")));
                    }
                }
                return reply(0, "没有该小区的基金", null);
            }
            case "unread":
                return reply(1, "", new JSONObject().put("unread", mData.getJSONObject("unread").optInt(str(f, "account"))));
            case "ordercount": {
                JSONObject counts = mData.getJSONObject("ordercount").optJSONObject(str(f, "account"));
                return reply(1, "", counts == null ? new JSONObject().put("status1", 0).put("status2", 0).put("status3", 0) : counts);
            }
            case "demandsupply":
                return demandSupply(f);
            case "uploadfile": {
                byte[] image = files.get("imgfile");
                if (user == null || image == null) {
                    return reply(0, "上传失败", null);
                }
                String name = user.getString("account") + "_" + System.currentTimeMillis() + "_" + str(f, "imgfile.filename");
                mUploadDir.mkdirs();
                Files.write(new File(mUploadDir, name).toPath(), image);
                String url = base + "uploads/" + name;
                user.put("headimgurl", url);
                return reply(1, "上传成功", new JSONObject().put("stream", url));
            }
            default:
                return reply(0, "未知请求", null);
        }
    }

    private JSONObject demandSupply(Map<String, String> f) throws JSONException {
        int size = mData.getInt("bazaarPageSize");
        int page = Integer.parseInt(str(f, "pageindex"));
        String key = str(f, "key");
        JSONArray posts = mData.getJSONArray("bazaar");
        JSONArray list = new JSONArray();
        int index = 0;
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (post.getString("villageid").equals(str(f, "dempid"))
                    && (post.getString("title").contains(key) || post.getString("text").contains(key))) {
                if (index >= (page - 1) * size && index < page * size) {
                    list.put(post);
                }
                index++;
            }
        }
        return list.length() > 0 ? reply(1, "", list) : reply(0, "没有更多数据", null);
    }

    private JSONObject loginData(JSONObject user) throws JSONException {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"account", "name", "headimgurl", "usertype", "paidstate", "province", "city",
                "county", "village", "volunteer", "villageid", "printhead", "printtail"}) {
            data.put(key, user.optString(key));
        }
        JSONArray villages = mData.getJSONArray("villages");
        for (int i = 0; i < villages.length(); i++) {
            if (villages.getJSONObject(i).getString("villageid").equals(user.optString("villageid"))) {
                data.put("estatenum", villages.getJSONObject(i).getString("estatenum"));
            }
        }
        return data;
    }

    // ---- mall API (dingdanpost.aspx) ----

    private JSONObject mall(Map<String, String> f) throws JSONException {
        JSONArray orders = mData.getJSONArray("orders");
        JSONArray data = new JSONArray();
        JSONArray data2 = new JSONArray();
        switch (str(f, "type")) {
            case "getmyorder":
            case "getOneorder":
                boolean one = "getOneorder".equals(str(f, "type"));
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject order = orders.getJSONObject(i);
                    if (one ? order.getString("zbid").equals(str(f, "zbid"))
                            : order.getString("kh").equals(str(f, "kh")) && !mPrinted.contains(order.getString("zbid"))) {
                        data.put(order);
                        data2.put(order.getJSONObject("delivery"));
                    }
                }
                if (one && data.length() == 0) {
                    return new JSONObject().put("status", 0).put("msg", "订单不存在").put("data", data).put("data2", data2);
                }
                return new JSONObject().put("status", 1).put("msg", "").put("data", data).put("data2", data2);
            case "printback":
                for (int i = 0; i < orders.length(); i++) {
                    if (orders.getJSONObject(i).getString("zbid").equals(str(f, "zbid")) && "1".equals(str(f, "status"))) {
                        mPrinted.add(str(f, "zbid"));
                        return new JSONObject().put("status", 1).put("msg", "已打印");
                    }
                }
                return new JSONObject().put("status", 0).put("msg", "订单不存在");
            default:
                return new JSONObject().put("status", 0).put("msg", "未知请求");
        }
    }

    // ---- helpers ----

    private static JSONObject reply(int status, String rsg, Object data) throws JSONException {
        JSONObject reply = new JSONObject().put("status", status).put("rsg", rsg);
        return data == null ? reply : reply.put("data", data);
    }

    private boolean useCode(String tel, String code) {
        boolean ok = !code.isEmpty() && code.equals(mCodes.get(tel));
        if (ok) {
            mCodes.remove(tel);
        }
        return ok;
    }

    /**
     * Which villages a role chooses from: cell users 小区, rural users 村, students, parents and teachers 校.
     */
    private static String kindOf(String character) {
        switch (character) {
            case "4":
                return "小区";
            case "5":
                return "村";
            case "7":
            case "8":
            case "9":
                return "校";
            default:
                return null;
        }
    }

    private static boolean inArea(JSONObject village, Map<String, String> f) throws JSONException {
        return village.getString("province").equals(str(f, "province")) && village.getString("city").equals(str(f, "city"))
                && village.getString("county").equals(str(f, "county"));
    }

    private JSONObject findVillage(Map<String, String> f) throws JSONException {
        JSONArray villages = mData.getJSONArray("villages");
        for (int i = 0; i < villages.length(); i++) {
            JSONObject v = villages.getJSONObject(i);
            if (inArea(v, f) && v.getString("village").equals(str(f, "village"))) {
                return v;
            }
        }
        return null;
    }

    private static String str(Map<String, String> fields, String key) {
        String value = fields.get(key);
        return value == null ? "" : value;
    }

    private static void parseForm(String body, Map<String, String> fields) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /**
     * Text parts go to fields; file parts to files, their file name to fields as "name.filename".
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, dash, 0);
        while (pos >= 0 && pos + dash.length + 2 <= body.length && body[pos + dash.length] != '-') {
            int headersStart = pos + dash.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd);
            if (next < 0) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = param(headers, "name");
            String fileName = param(headers, "filename");
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
            if (name != null && fileName != null) {
                files.put(name, content);
                fields.put(name + ".filename", fileName);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String param(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
