// Stand-in for the A/B analysis SDK's server (cn.evrorio.analysis.ApiConfig.ExpUrls: experiments
// and record upload), which can't be had here. A JDK HttpServer on 127.0.0.1: the SDK's fixed
// http:// addresses reach it when the JVM's http.proxyHost/http.proxyPort point at port(). It
// answers from what it is sent and keeps every request it received.
package cn.evrorio.analysis.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evrorio.analysis.Md5;

public class AbServer {
    private final HttpServer server;
    private final String appKey;
    private final Map<String, List<String>> experiments = new LinkedHashMap<String, List<String>>();
    private int version;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** Serves the app registered with appKey, with no experiments running yet. */
    public AbServer(String appKey) throws IOException {
        this.appKey = appKey;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/ab/v1/experiments", this::experiments);
        this.server.createContext("/ab/v1/records", this::records);
        this.server.start();
    }

    /** Starts an experiment that counts the given metrics; the experiments' version goes up. */
    public synchronized void addExperiment(String expId, String... metrics) {
        this.experiments.put(expId, Arrays.asList(metrics));
        this.version++;
    }

    public int port() {
        return this.server.getAddress().getPort();
    }

    /** Every request received so far, each as "path body". */
    public List<String> received() {
        synchronized (this.received) {
            return new ArrayList<String>(this.received);
        }
    }

    public void stop() {
        this.server.stop(0);
    }

    /**
     * Unknown app key: code 1001. Otherwise the running experiments, each with this device's
     * variant ("A" or "B" from the MD5 of did and expId); code 1501 and no data when their MD5 is
     * the one the request sent.
     */
    private void experiments(HttpExchange exchange) throws IOException {
        JSONObject request = receive(exchange);
        try {
            JSONObject answer = new JSONObject();
            if (!this.appKey.equals(request.optString("appKey"))) {
                answer.put("code", 1001).put("msg", "unknown appKey");
            } else {
                String did = request.optString("did");
                JSONArray list = new JSONArray();
                int expVersion;
                synchronized (this) {
                    expVersion = this.version;
                    for (Map.Entry<String, List<String>> entry : this.experiments.entrySet()) {
                        boolean even = Character.digit(Md5.hash(did + entry.getKey()).charAt(0), 16) % 2 == 0;
                        list.put(new JSONObject().put("expId", entry.getKey()).put("componentsKey", even ? "A" : "B")
                                .put("metrics", new JSONArray(entry.getValue())));
                    }
                }
                String md5 = Md5.hash(list.toString());
                if (md5.equals(request.optString("md5"))) {
                    answer.put("code", 1501);
                } else {
                    answer.put("code", 0).put("data", new JSONObject().put("id", Md5.hash(this.appKey + did).substring(0, 16))
                            .put("expVersionId", String.valueOf(expVersion)).put("md5", md5)
                            .put("interval", 3600).put("threshold", 10)
                            .put("disabled", list.length() == 0).put("experiments", list));
                }
            }
            reply(exchange, 200, answer.toString());
        } catch (JSONException e) {
            reply(exchange, 400, "bad request");
        }
    }

    /** Takes an upload only if its sign is the first six hex digits of MD5(appKey + stime); else 403. */
    private void records(HttpExchange exchange) throws IOException {
        JSONObject upload = receive(exchange);
        try {
            if (!Md5.hash(this.appKey + upload.getString("stime")).substring(0, 6).equals(upload.optString("sign"))) {
                reply(exchange, 403, "bad sign");
                return;
            }
            int metrics = 0;
            JSONArray groups = upload.getJSONArray("records");
            for (int i = 0; i < groups.length(); i++) {
                metrics += groups.getJSONObject(i).getJSONArray("metrics").length();
            }
            reply(exchange, 200, new JSONObject().put("code", 0).put("metrics", metrics).toString());
        } catch (JSONException e) {
            reply(exchange, 400, "bad request");
        }
    }

    /** Reads and keeps the request body; an unparseable body reads as an empty object. */
    private JSONObject receive(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        this.received.add(exchange.getRequestURI().getPath() + " " + body);
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
