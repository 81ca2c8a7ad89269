package com.lanterel.lend.testing;

import com.google.gson.Gson;
import com.lanterel.lend.app.App;
import com.lanterel.lend.backend.BackendServer;
import com.lanterel.lend.backend.HttpsTunnel;
import com.lanterel.lend.ui.main.bean.UserBean;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;

/**
 * Starts the backend stand-in (stubs/, its data file as checked in) on a free port of 127.0.0.1
 * and points the JVM's HTTP and HTTPS proxy settings at it and its HTTPS tunnel, so the app's own
 * addresses reach it unchanged.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    /** A fresh stand-in (no sessions, no codes sent), replacing one already running. */
    public static BackendServer start() throws Exception {
        stop();
        server = new BackendServer(new File(BackendServer.DATA_FILE));
        // Port 0 lets the system pick a free port; the port actually bound is returned.
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Cleared so that no host bypasses the proxy.
        System.clearProperty("http.nonProxyHosts");
        // HTTPS goes to the tunnel's own port, not to the HTTP port above.
        proxyHttpsTo(server.tunnelPort());
        return server;
    }

    /** Serves a test's own handler over HTTPS and points the JVM's HTTPS proxy setting at it. */
    public static HttpsTunnel tunnel(HttpHandler handler) throws IOException {
        HttpsTunnel tunnel = new HttpsTunnel(handler);
        proxyHttpsTo(tunnel.port());
        return tunnel;
    }

    private static void proxyHttpsTo(int port) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    /** The running stand-in, or null. */
    public static BackendServer server() {
        return server;
    }

    /** Keeps the user the stand-in's login answers for the phone as the signed-in one. */
    public static void signIn(String phone) throws Exception {
        App.getConfigManager().saveUserInfo(new Gson().fromJson(server.openSession(phone).toString(), UserBean.class));
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
