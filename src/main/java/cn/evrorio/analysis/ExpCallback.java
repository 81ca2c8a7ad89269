package cn.evrorio.analysis;

/**
 * Told of every applied experiments answer, on the network thread.
 */
public interface ExpCallback {
    /**
     * Runs on the single network thread, so slow work here delays the next request or upload.
     */
    void onExpResult(ExpResult result);
}
