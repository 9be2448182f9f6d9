/*
 * Stand-in for the library's PPWS server (op_type 1058: server config values by key) and its CDN
 * (the config tables file at 7029/0/1/0/0), which can't be had here. A small HTTP server on
 * 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers from the values and the tables file it
 * is given. Point the library at it with the system properties velmeria.ppws.url and
 * velmeria.cdn.url (getPpwsUrl(), getCdnUrl()).
 */
package cn.velmeria.common.yuwan.config;

import cn.velmeria.lmkit.utils.MD5Util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both contexts share one server on a free loopback port and count each request they get. The
 * config path reads the URL-decoded json query parameter and, for op_type 1058, lists all stored
 * values when the key is absent or -1, otherwise only the matching one. A missing request or
 * another op_type gives code 1, and a parse failure gives code 2. The tables path answers 404
 * until setConfigTables stores the file, which also sets keys 41 and 64.
 */
public class ConfigServer {
    private static final int OP_GET_CONFIG = 1058;
    private static final int KEY_ALL = -1;
    private static final int KEY_TABLES_TOKEN = 41;
    private static final int KEY_TABLES_MD5 = 64;

    private final HttpServer mServer;
    private final Map<Integer, String> mValues = new ConcurrentHashMap<>();
    private final AtomicInteger mRequests = new AtomicInteger();
    private volatile byte[] mTables;

    public ConfigServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/ppws/blog_client_pack.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mRequests.incrementAndGet();
                send(exchange, 200, answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.createContext("/ppwsfs/7029/0/1/0/0", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mRequests.incrementAndGet();
                byte[] tables = mTables;
                if (tables == null) {
                    send(exchange, 404, new byte[0]);
                } else {
                    send(exchange, 200, tables);
                }
            }
        });
        mServer.start();
    }

    public String getPpwsUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/ppws/blog_client_pack.php";
    }

    public String getCdnUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/ppwsfs/";
    }

    /** A config value (cfg_value) under its key (cfg_type). */
    public void setValue(int key, String value) {
        mValues.put(key, value);
    }

    /** Publishes a config tables file; its token and MD5 become config values 41 and 64. */
    public void setConfigTables(int token, String tables) {
        String file = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<tables token=\"" + token + "\">"
                + tables + "</tables>\n";
        mTables = file.getBytes(StandardCharsets.UTF_8);
        mValues.put(KEY_TABLES_TOKEN, String.valueOf(token));
        mValues.put(KEY_TABLES_MD5, MD5Util.getMD5(file));
    }

    public int getRequestCount() {
        return mRequests.get();
    }

    public void stop() {
        mServer.stop(0);
    }

    private String answer(String query) {
        try {
            JSONObject request = null;
            for (String param : query == null ? new String[0] : query.split("&")) {
                if (param.startsWith("json=")) {
                    request = new JSONObject(URLDecoder.decode(param.substring(5), "UTF-8"));
                }
            }
            if (request == null || request.optInt("op_type") != OP_GET_CONFIG) {
                return "{\"code\":1}";
            }
            int key = request.optInt("key", KEY_ALL);
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, String> entry : mValues.entrySet()) {
                if (key == KEY_ALL || key == entry.getKey()) {
                    list.put(new JSONObject().put("cfg_type", String.valueOf(entry.getKey())).put("cfg_value", entry.getValue()));
                }
            }
            return new JSONObject().put("code", 0).put("list", list).toString();
        } catch (Exception e) {
            return "{\"code\":2}";
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
