package cn.evrorio.analysis;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Base of the SDK's managers: their network work runs in order on one background thread.
 */
public class BaseManager {
    /**
     * One thread for all managers, so requests and uploads run in submission order and never
     * overlap; daemon, so it does not hold up JVM exit.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TestinAB-net");
            thread.setDaemon(true);
            return thread;
        }
    });
    protected final Context context;

    public BaseManager(Context context) {
        this.context = context;
    }

    protected void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * POSTs body to url, on the background thread when async, else on the calling one. With
     * checkNetwork and no connection the callback fails at once.
     */
    protected void request(String url, String body, ResponseCallback callback, boolean async,
            boolean checkNetwork) {
        // Checked on the caller's thread, so this failure callback runs there, not on the network
        // thread.
        if (checkNetwork && !NetworkInfo.isConnected(this.context)) {
            callback.onFailure(-1, "no network");
            return;
        }
        BaseRequest request = new BaseRequest(url, body, callback);
        if (async) {
            execute(request);
        } else {
            // Blocks the caller until the callback has run.
            request.send();
        }
    }
}
