/*
 * The HTTPS side of the backend stand-in: the app calls its *.api.example interfaces over HTTPS.
 * A JDK HttpsServer on 127.0.0.1 with the stand-in's self-signed certificate for *.api.example,
 * and before it a proxy port that takes the CONNECT a client sends through the JVM's
 * https.proxyHost / https.proxyPort setting and relays the tunnel to that server. The certificate
 * is the key store the build makes in target/ (pom.xml), which the test JVM also trusts as its
 * javax.net.ssl.trustStore.
 */
package com.lanterel.lend.backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HttpsTunnel {

    private final HttpsServer server;
    private final ServerSocket front;

    /** Serves the handler over HTTPS behind a new proxy port on 127.0.0.1. */
    public HttpsTunnel(HttpHandler handler) throws IOException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        server.createContext("/", handler);
        server.start();
        front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        start(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket client = front.accept();
                        start(new Runnable() {
                            @Override
                            public void run() {
                                tunnel(client);
                            }
                        });
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** The proxy port. */
    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        try {
            front.close();
        } catch (IOException ignored) {
        }
    }

    private static SSLContext serverContext() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Reads the proxy request up to its empty line, answers 200 and relays both ways. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            int ends = 0; // of "\r\n\r\n"
            for (int c; ends < 4 && (c = in.read()) != -1; ) {
                ends = c == "\r\n\r\n".charAt(ends) ? ends + 1 : (c == '\r' ? 1 : 0);
            }
            Socket target = new Socket("127.0.0.1", server.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(Charset.forName("US-ASCII")));
            relay(in, target.getOutputStream(), client, target);
            relay(target.getInputStream(), client.getOutputStream(), client, target);
        } catch (IOException e) {
            close(client, client);
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void relay(final InputStream from, final OutputStream to, final Socket one, final Socket other) {
        start(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    for (int n; (n = from.read(buffer)) != -1; ) {
                        to.write(buffer, 0, n);
                        to.flush();
                    }
                } catch (IOException ignored) {
                }
                close(one, other);
            }
        });
    }

    private static void close(Socket one, Socket other) {
        try {
            one.close();
            other.close();
        } catch (IOException ignored) {
        }
    }

    private static void start(Runnable runnable) {
        Thread thread = new Thread(runnable, "https-tunnel");
        thread.setDaemon(true);
        thread.start();
    }
}
