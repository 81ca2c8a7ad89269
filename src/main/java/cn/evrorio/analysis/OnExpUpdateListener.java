package cn.evrorio.analysis;

/**
 * Told once, on the main thread, whether a requested experiments answer was parsed.
 */
public interface OnExpUpdateListener {
    /**
     * True only when an answer was parsed; keep the work short on the main thread.
     */
    void onUpdate(boolean updated);
}
