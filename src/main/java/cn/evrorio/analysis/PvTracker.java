/*
 * Records experiment metrics in a local event database and uploads them in batches. A page view is
 * recorded as "PV" unless the same page was triggered within six hours, and it registers a trigger
 * in the experiment cache; any other metric is recorded only for an experiment whose trigger is
 * present. Each row carries a timestamp aligned to the configured interval, and once the returned
 * row count reaches the upload threshold, or in debug mode, an UploadTask merges identical rows,
 * groups them by experiment and component key, signs the payload and deletes the sent rows on
 * success. As an ExpCallback it clears the database when a result arrives while the store is
 * disabled.
 */
package cn.evrorio.analysis;

import android.content.Context;
import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evrorio.analysis.db.EventDatabase;

public class PvTracker extends BaseManager implements ExpCallback {
    private final String eventName = "PV";
    /**
     * 21,600,000 ms is six hours, the window within which a repeated page is ignored.
     */
    private final int dedupWindowMillis = 21600000;
    private PrefsStore store;

    public PvTracker(Context context) {
        super(context);
        this.store = CacheHub.getPrefs(context);
    }

    // Aligns the current time to the start of the reporting interval, in seconds.
    private long alignedTimestampSeconds(int intervalSeconds) {
        Date date = new Date();
        long time;
        if (intervalSeconds == 60) {
            time = truncateTime(date, "yyyy-MM-dd HH:mm");
        } else if ((intervalSeconds > 60) && (intervalSeconds < 3600)) {
            time = truncateTime(date, "yyyy-MM-dd HH");
            time = time + (date.getTime() - time) / (intervalSeconds * 1000) * (intervalSeconds * 1000);
        } else if (intervalSeconds == 3600) {
            time = truncateTime(date, "yyyy-MM-dd HH");
        } else if (intervalSeconds > 3600) {
            time = truncateTime(date, "yyyy-MM-dd");
            time = time + (date.getTime() - time) / (intervalSeconds * 1000) * (intervalSeconds * 1000);
        } else {
            // Intervals under 60 s use the unaligned current time.
            time = date.getTime();
        }
        return time / 1000L;
    }

    /**
     * Formatting and reparsing with a shorter pattern drops the finer fields, giving the start of
     * the minute, hour or day in the default time zone; the current time is formatted, and the
     * given date's time is returned only when parsing fails.
     */
    private long truncateTime(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            return format.parse(format.format(new Date())).getTime();
        } catch (ParseException e) {
            Logger.logException(e);
        }
        return date.getTime();
    }

    private boolean canRecord() {
        if (!this.store.isEnabled()) {
            return false;
        }
        return true;
    }

    private boolean canUpload() {
        if (!this.store.isEnabled()) {
            return false;
        }
        if (AnalysisConfig.testMode) {
            return true;
        }
        return this.store.isDue("up");
    }

    protected void upload() {
        if (!canUpload()) {
            return;
        }
        // The "up" flag is set only after the enabled, schedule and Wi-Fi checks pass;
        // UploadTask.onFailure resets it.
        if ((AnalysisConfig.wifiOnly) && (!NetworkInfo.isWifi(AnalysisConfig.context))) {
            return;
        }
        this.store.setRequestFlag("up", true);
        execute(new UploadTask(ApiConfig.ExpUrls.upload));
    }

    protected void recordPage(Pair<String, String> page) {
        try {
            // The trigger is refreshed only when the page is not recent, so its timestamp marks
            // the last recorded view.
            if (isPageRecent(page)) {
                return;
            }
            CacheHub.getExpCache(AnalysisConfig.context).addTrigger(page);
            // The pair's second element is passed as the component key and its first as the
            // experiment id.
            recordMetric("PV", 1.0D, page.second, page.first);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onExpResult(ExpResult result) {
        // Only a disabled store causes the database to be cleared.
        if (!this.store.isEnabled()) {
            EventDatabase.getInstance(AnalysisConfig.context).clear();
        }
    }

    protected void recordEvent(String metric, double value) {
        // The found pair's first element is used as the component key and its second as the
        // experiment id.
        Pair<String, String> pair = CacheHub.getExpCache(AnalysisConfig.context).findExperiment(metric);
        if (pair == null) {
            Logger.warn(metric + "未定义或未获取到相关实验信息");
            return;
        }
        recordMetric(metric, value, pair.first, pair.second);
    }

    public void recordMetric(String metric, double value, String componentsKey,
            String expId) {
        if (!canRecord()) {
            return;
        }
        // PV rows skip the trigger check because recordPage has just added the trigger.
        if ((!"PV".equals(metric)) && (!isPageRecorded(Strings.toPair(expId, componentsKey)))) {
            Logger.info(metric + "相关实验未触发");
            return;
        }
        long timestamp = alignedTimestampSeconds(this.store.getInterval());
        int recordedCount = EventDatabase.getInstance(AnalysisConfig.context).insert(metric, value, expId, componentsKey, timestamp);
        // insert's returned count is compared with the upload threshold; debug mode uploads after
        // every row.
        if ((AnalysisConfig.debug) || (recordedCount >= this.store.getUploadThreshold())) {
            upload();
        }
    }

    protected boolean isPageRecent(Pair page) {
        if (AnalysisConfig.debug) {
            return false;
        }
        // Debug mode above skips this lookup, so every page view is recorded then.
        Map<Pair<String, String>, Long> pageCache = CacheHub.getExpCache(AnalysisConfig.context).getTriggers();
        if (!pageCache.containsKey(page)) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        Long cacheTimestamp = pageCache.get(page);
        // A trigger stored with a null timestamp counts as time zero, so it is always older than
        // the window.
        if (currentTime - (cacheTimestamp == null ? 0L : cacheTimestamp.longValue()) < dedupWindowMillis) {
            return true;
        }
        return false;
    }

    protected boolean isPageRecorded(Pair page) {
        Map pageCache = CacheHub.getExpCache(AnalysisConfig.context).getTriggers();
        return pageCache.containsKey(page);
    }

    /**
     * Acts as its own response callback; pendingKey keeps the key of the last queried row so
     * onSuccess deletes exactly the rows that were sent.
     */
    class UploadTask extends BaseRequest implements ResponseCallback {
        private String pendingKey;

        public UploadTask(String url) {
            super(url, null, null);
            this.callback = this;
        }

        private String buildPayload(List<MetricRecord> metrics) {
            JSONObject body = new JsonBuilder().toJson();
            long timestamp = System.currentTimeMillis() / 1000L;
            // The signature is the first six hex characters of the MD5 of the app key followed by
            // the same seconds value sent as stime.
            String sign = Md5.hash(AnalysisConfig.appKey + timestamp);
            try {
                body.put("stime", String.valueOf(timestamp));
                body.put("sign", sign.substring(0, 6));
                body.put("debug", AnalysisConfig.debug ? 1 : 0);
                JSONArray records = groupRecords(metrics);
                if (records == null) {
                    return null;
                }
                body.put("records", records);
            } catch (JSONException e) {
                Logger.logException(e);
                return null;
            }
            return body.toString();
        }

        private JSONArray groupRecords(List<MetricRecord> metrics) {
            // Rows are bucketed by "expId,componentsKey"; each group takes its id and key from its
            // first row, and groups come out in HashMap order, not input order.
            HashMap<String, List<MetricRecord>> buckets = new HashMap();
            for (MetricRecord metric : metrics) {
                String key = metric.expId + "," + metric.componentsKey;
                if (buckets.containsKey(key)) {
                    List<MetricRecord> existing = buckets.get(key);
                    existing.add(metric);
                } else {
                    ArrayList fresh = new ArrayList();
                    fresh.add(metric);
                    buckets.put(key, fresh);
                }
            }
            JSONArray result = new JSONArray();
            for (Map.Entry<String, List<MetricRecord>> entry : buckets.entrySet()) {
                try {
                    JSONObject group = new JSONObject();
                    List<MetricRecord> records = entry.getValue();
                    group.put("expId", records.get(0).expId);
                    group.put("componentsKey", records.get(0).componentsKey);
                    JSONArray list = new JSONArray();
                    for (MetricRecord record : records) {
                        JSONObject item = new JSONObject();
                        item.put("name", record.name);
                        item.put("count", record.count);
                        item.put("time", record.time);
                        list.put(item);
                    }
                    group.put("metrics", list);
                    result.put(group);
                } catch (JSONException e) {
                    Logger.logException(e);
                }
            }
            return result;
        }

        @Override
        public void onFailure(int code, String message) {
            // Resets the "up" flag set by upload.
            PvTracker.this.store.setRequestFlag("up", false);
        }

        @Override
        public void onSuccess(String response) {
            EventDatabase.getInstance(AnalysisConfig.context).deleteRecords(this.pendingKey);
        }

        /**
         * Rows that isSameAs an earlier merged row add their count to it through Strings.add, so
         * the merged list holds the first row of each kind with summed counts. Returns the last
         * row's key and the payload, or null when there are no rows or the payload could not be
         * built.
         */
        public String[] collectRecords() {
            List<MetricRecord> records = EventDatabase.getInstance(AnalysisConfig.context).queryRecords();
            if ((records != null) && (records.size() > 0)) {
                ArrayList<MetricRecord> merged = new ArrayList<MetricRecord>();
                for (int i = 0; i < records.size(); ++i) {
                    MetricRecord metric = records.get(i);
                    boolean found = false;
                    for (int j = 0; j < merged.size(); ++j) {
                        MetricRecord candidate = merged.get(j);
                        if (candidate.isSameAs(metric)) {
                            candidate.count = Strings.add(candidate.count, metric.count);
                            found = true;
                        }
                    }
                    if (!found) {
                        merged.add(metric);
                    }
                }
                String key = records.get(records.size() - 1).key;
                String payload = buildPayload(merged);
                if (payload != null) {
                    return new String[]{key, payload};
                }
            }
            return null;
        }

        public void run() {
            try {
                String[] records = collectRecords();
                if ((records != null) && (records.length == 2)) {
                    this.pendingKey = records[0];
                    this.payload = records[1];
                    send();
                    return;
                }
                // With nothing to send, onFailure still runs so the "up" flag is reset.
                onFailure(-1, "无可上传埋点");
                return;
            } catch (Exception e) {
                // Any exception while collecting or sending clears the whole event database before
                // resetting the flag.
                EventDatabase.getInstance(AnalysisConfig.context).clear();
                onFailure(-1, "上传失败");
                Logger.error(e);
            }
        }
    }
}
