/*
 * Stores metric records as JSON events through the content provider and reads them back in
 * batches. insert adds an event, queryRecords turns the next batch into MetricRecords that all
 * share that batch's key, and deleteRecords removes the batch with that key once it has been
 * uploaded.
 */
package cn.evrorio.analysis.db;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evrorio.analysis.Logger;
import cn.evrorio.analysis.MetricRecord;
import cn.evrorio.analysis.data.common.db.EventDBAccess;

/**
 * The metric records waiting for upload, one JSON event each in the "track" table behind
 * TestinABContentProvider. One instance per application.
 */
public class EventDatabase extends EventDBAccess {
    private static EventDatabase instance;
    private final Context appContext;

    private EventDatabase(Context context) {
        super(context);
        this.appContext = context;
    }

    public static synchronized EventDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context builds a new instance, as DbHelper does.
        if ((instance == null) || (instance.appContext != app)) {
            instance = new EventDatabase(app);
        }
        return instance;
    }

    @Override
    public Uri buildUri(Context context) {
        // The authority must match the one TestinABContentProvider is declared with in the
        // manifest, or calls through this URI reach no provider.
        return Uri.parse("content://" + context.getApplicationContext().getPackageName()
                + ".TestinABContentProvider/track");
    }

    @Override
    public ProviderBase createProvider(Context context) {
        return new TestinProvider(context);
    }

    /** Stores one record and returns how many are stored. */
    public int insert(String name, double value, String expId, String componentsKey, long time) {
        JSONObject event = new JSONObject();
        try {
            event.put("name", name);
            // The count is stored as decimal text from String.valueOf(double), so 2 becomes "2.0",
            // which Strings.add can sum.
            event.put("count", String.valueOf(value));
            event.put("expId", expId);
            event.put("componentsKey", componentsKey);
            event.put("time", time);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return addEvent(event);
    }

    /** The stored records, oldest first, each keyed with the batch's last _id; null when none. */
    public List<MetricRecord> queryRecords() {
        String[] events = getEvents();
        if (events == null) {
            return null;
        }
        List<MetricRecord> records = new ArrayList<MetricRecord>();
        try {
            // events[0] is the batch key and events[1] is the JSON array text of its events.
            JSONArray array = new JSONArray(events[1]);
            for (int i = 0; i < array.length(); i++) {
                JSONObject event = array.getJSONObject(i);
                MetricRecord record = new MetricRecord();
                // Every record in the batch gets the same key, so one deleteRecords call with it
                // removes the whole batch.
                record.key = events[0];
                // Missing fields read as "" and a missing time reads as 0.
                record.name = event.optString("name");
                record.count = event.optString("count");
                record.expId = event.optString("expId");
                record.componentsKey = event.optString("componentsKey");
                record.time = event.optLong("time");
                records.add(record);
            }
        } catch (JSONException e) {
            // A parse error partway through returns the records read up to that point.
            Logger.logException(e);
        }
        return records;
    }

    /** Deletes the records up to and including _id key. */
    public void deleteRecords(String key) {
        deleteEvents(key);
    }

    public void clear() {
        // Passes null to deleteEvents as the key, where an _id would normally go.
        deleteEvents(null);
    }
}
