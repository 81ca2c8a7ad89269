/*
 * Fetches experiment configuration from the server with at most one request in flight, then
 * notifies waiting listeners and registered result callbacks. requestExperiments checks the prefs
 * store's enabled flag and "down" schedule, then sends a JSON body built from the stored
 * experiment version, MD5, data tags, device info and custom labels. On a response, handleResponse
 * stores the token and result and either applies the result to the experiment cache and callbacks
 * or caches the raw response. finishPending then answers every queued listener on the main thread
 * and clears the requesting flag so the next call can send again; each queued listener can also
 * time out on its own.
 */
package cn.evrorio.analysis;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpManager extends BaseManager {
    /**
     * Created lazily on the first listener notification and bound to the main looper.
     */
    private Handler mainHandler;
    private final String tag = "expt";
    private PrefsStore store;
    /**
     * Listeners waiting for the current request, guarded by the list's own monitor; entries leave
     * either through finishPending or through their own timeout task.
     */
    private final List<ListenerEntry> pendingListeners;
    private final List<ExpCallback> callbacks;
    /**
     * True while a request is in flight; changed only inside requestLock, so requestExperiments
     * never starts a second request before finishPending resets it.
     */
    private volatile boolean requesting;
    private final Object requestLock;

    protected ExpManager(Context context) {
        super(context);
        this.pendingListeners = new ArrayList();
        this.callbacks = new ArrayList();
        this.requesting = false;
        this.requestLock = new Object();
        this.store = CacheHub.getPrefs(context);
    }

    /**
     * Posts onUpdate to the main thread, so listeners are always called there whatever thread the
     * response arrived on; a null listener is ignored.
     */
    private void pendingListenerCallback(OnExpUpdateListener listener,
            boolean updated) {
        if (listener != null) {
            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }
            this.mainHandler.post(new Runnable() {
                public void run() {
                    listener.onUpdate(updated);
                }
            });
        }
    }

    /**
     * Test mode skips only the "down" schedule check; a disabled store blocks requests even in
     * test mode.
     */
    private boolean isRequestAllowed() {
        if (!this.store.isEnabled()) {
            return false;
        }
        if (AnalysisConfig.testMode) {
            return true;
        }
        return this.store.isDue("down");
    }

    /**
     * Returns true whenever the response parses, including code 1501, and false only when the
     * parser yields null; the pending token is moved into the store before parsing, so it is
     * consumed even when parsing fails.
     */
    private boolean handleResponse(String response) {
        boolean firstRequest = this.store.isFirstRequest();
        if (firstRequest) {
            this.store.setFirstRequest(false);
        }
        this.store.setToken(AnalysisConfig.pendingToken);
        AnalysisConfig.pendingToken = null;
        ExpResult result = JsonParser.parse(response,
                ExpResult.class);
        if (result == null) {
            return false;
        }
        if (result.code != 1501) {
            // Read before saveResult, so the negative check below uses the previously stored code.
            int failures = this.store.getCode();
            this.store.saveResult(result.code, result.data);
            // The result is applied at once when caching is off, the earlier stored code was
            // negative, or the store is disabled; otherwise only the raw response is cached.
            if ((!AnalysisConfig.cacheEnabled) || (failures < 0)
                    || (!this.store.isEnabled())) {
                CacheHub.getExpCache(AnalysisConfig.context).update(result.data);
                CacheHub.getIdStore(AnalysisConfig.context).setId(result.data != null ? result.data.id : null);
                // Dispatch holds the callbacks lock, so addCallback blocks until every callback
                // has run.
                synchronized (this.callbacks) {
                    for (int i = 0; i < this.callbacks.size(); i++) {
                        this.callbacks.get(i).onExpResult(result);
                    }
                }
            } else {
                this.store.cacheResponse(response);
            }
        }
        return true;
    }

    private void finishPending(boolean updated) {
        synchronized (this.pendingListeners) {
            int size = this.pendingListeners.size();
            int i = 0;
            while (i < size) {
                ListenerEntry entry = this.pendingListeners.get(i);
                // The timeout is cancelled first, and the listener is nulled under the entry's
                // lock, which the timeout task also checks, so each listener is notified at most
                // once.
                entry.cancelTimeout();
                synchronized (entry) {
                    pendingListenerCallback(entry.listener, updated);
                    entry.listener = null;
                }
                i += 1;
            }
            this.pendingListeners.clear();
        }
        // Cleared only after all listeners are answered, so a listener added during dispatch
        // triggers a fresh request.
        synchronized (this.requestLock) {
            this.requesting = false;
        }
    }

    private String buildRequestBody(boolean autoRequest) {
        JsonBuilder builder = new JsonBuilder();
        builder.put("expVersionId", this.store.getExpVersionId());
        builder.put("newPV", true);
        builder.put("md5", this.store.getMd5());
        builder.put("a", autoRequest);
        JSONObject dataTags = DataTags.getTags(AnalysisConfig.context);
        if (dataTags != null) {
            builder.put("dataTags", dataTags.toString());
        }
        // All device fields are added to the builder in one final put, so a JSONException on any
        // field drops the whole deviceinfo object while the rest of the body is still sent.
        JSONObject deviceInfo = new JSONObject();
        try {
            Point point = DeviceInfo.getDisplaySize(AnalysisConfig.context);
            deviceInfo.put("osVersionCode", DeviceInfo.getOsVersionCode());
            deviceInfo.put("osVersion", DeviceInfo.getOsVersion());
            deviceInfo.put("platform", AnalysisConfig.platform);
            deviceInfo.put("packageName", DeviceInfo.getPackageName(this.context));
            deviceInfo.put("language", DeviceInfo.getLanguage(this.context));
            deviceInfo.put("country", DeviceInfo.getCountry(this.context));
            deviceInfo.put("deviceType", DeviceInfo.getDeviceType(this.context));
            deviceInfo.put("deviceModel", DeviceInfo.getBrand() + "/" + DeviceInfo.getModel());
            deviceInfo.put("displayWidth", point.x);
            deviceInfo.put("displayHeight", point.y);
            deviceInfo.put("mac", MacAddress.get(this.context));
            deviceInfo.put("net", NetworkInfo.getNetworkType(this.context));
            deviceInfo.put("isNew", CacheHub.getAnalysisPrefs(AnalysisConfig.context).isFirstStart());
            builder.put("deviceinfo", deviceInfo);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        JSONObject labels = CacheHub.getAnalysisPrefs(AnalysisConfig.context).getLabels();
        // Labels are sent only when at least one is set.
        if ((labels != null) && (labels.length() > 0)) {
            builder.put("customerLabel", labels);
        }
        return builder.toString();
    }

    protected void addPendingListener(OnExpUpdateListener listener, int timeoutMillis,
            boolean autoRequest) {
        // The listener is queued before requesting, so if a request is already in flight it is
        // answered by that request's finishPending instead of starting a new one.
        if (listener != null) {
            synchronized (this.pendingListeners) {
                ListenerEntry entry = new ListenerEntry(listener, timeoutMillis);
                this.pendingListeners.add(entry);
            }
        }
        requestExperiments(autoRequest);
    }

    protected void addCallback(ExpCallback callback) {
        synchronized (this.callbacks) {
            this.callbacks.add(callback);
        }
    }

    protected void requestExperiments(final boolean autoRequest) {
        synchronized (this.requestLock) {
            // While a request is running the call does nothing; queued listeners wait for its
            // outcome.
            if (!requesting) {
                if (!isRequestAllowed()) {
                    // A refused request answers every queued listener with false right away;
                    // finishPending re-enters requestLock, which Java monitors allow.
                    finishPending(false);
                    return;
                }
                requesting = true;
                request(ApiConfig.ExpUrls.experiments,
                        buildRequestBody(autoRequest), new ResponseCallback() {
                    @Override
                    public void onFailure(int code, String message) {
                        Logger.log("expt", message);
                        finishPending(false);
                    }

                    @Override
                    public void onSuccess(String response) {
                        boolean updated = handleResponse(response);
                        // The "down" flag is set only on success; a failure just answers listeners
                        // with false.
                        ExpManager.this.store.setRequestFlag("down", true);
                        finishPending(updated);
                    }
                }, true, true);
            }
        }
    }

    /**
     * One queued listener plus its optional timeout; the listener field doubles as the "not yet
     * notified" marker.
     */
    private class ListenerEntry {
        private OnExpUpdateListener listener;
        private ScheduledFuture timeoutFuture;
        /**
         * Removing the entry from the queue first keeps finishPending from reaching it, and the
         * null check skips a listener already answered by finishPending.
         */
        private Runnable timeoutTask = new Runnable() {
            public void run() {
                synchronized (ExpManager.this.pendingListeners) {
                    ExpManager.this.pendingListeners.remove(ListenerEntry.this);
                }
                synchronized (ListenerEntry.this) {
                    if (ListenerEntry.this.listener != null) {
                        ExpManager.this.pendingListenerCallback(ListenerEntry.this.listener, false);
                        ListenerEntry.this.listener = null;
                    }
                }
                ListenerEntry.this.cancelTimeout();
            }
        };

        private ListenerEntry(OnExpUpdateListener listener, int timeoutMillis) {
            this.listener = listener;
            // A timeout of zero or less schedules no timer, so the listener waits for the request
            // itself.
            if ((this.listener != null) && (timeoutMillis > 0)) {
                this.timeoutFuture = TaskScheduler.schedule(this.timeoutTask, timeoutMillis);
            }
        }

        private void cancelTimeout() {
            TaskScheduler.cancel(this.timeoutFuture, false);
        }
    }
}
