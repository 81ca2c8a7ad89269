/*
 * Sends one JSON POST and reports the result to its ResponseCallback at most once. run lets
 * BaseManager queue the request on its background thread, while send performs it on the caller's
 * thread, so the callback fires on whichever thread ran send. The connection is always
 * disconnected before onSuccess is called.
 */
package cn.evrorio.analysis;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One JSON POST of payload to url. An HTTP 200 answer's body goes to onSuccess; any other status
 * or an I/O error goes to onFailure (code -1 for I/O errors).
 */
public class BaseRequest implements Runnable {
    private final String url;
    protected String payload;
    protected ResponseCallback callback;

    public BaseRequest(String url, String payload, ResponseCallback callback) {
        this.url = url;
        this.payload = payload;
        this.callback = callback;
    }

    public void run() {
        send();
    }

    public void send() {
        HttpURLConnection connection = null;
        String body;
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            // Both timeouts are 10 seconds, so a stalled server turns into an IOException and an
            // onFailure with code -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // A null payload is sent as an empty body rather than failing.
            out.write((this.payload != null ? this.payload : "").getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            // On a non-200 status the body is never read; the finally block still disconnects
            // before the method returns.
            if (status != HttpURLConnection.HTTP_OK) {
                this.callback.onFailure(status, connection.getResponseMessage());
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1. Only the n bytes actually read are
            // copied, so a short last chunk adds no stale bytes.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.logException(e);
            // e.toString() gives the exception class and its message, for example a timeout.
            this.callback.onFailure(-1, e.toString());
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // onSuccess is called outside the try. An exception it throws is not caught here and does
        // not lead to a second onFailure call.
        this.callback.onSuccess(body);
    }
}
