/*
 * Keeps a queue of JSON events in the table behind mUri, capped at DEFAULT_LIMIT rows. addEvent
 * inserts and then trims the rows with the smallest _id. getEvents reads the batch with the
 * smallest _id and returns the _id of its last row. Passing that id to deleteEvents removes that
 * batch and any rows with a smaller _id, so a caller reads, sends and then deletes.
 */
package cn.evrorio.analysis.data.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class EventDBAccess extends SqLiteDataAccess {
    private static EventDBAccess instance;
    /**
     * Serves both as the row cap in addEvent and as the default batch size in getEvents.
     */
    private final int DEFAULT_LIMIT = 50;

    public EventDBAccess(Context context) {
        super(context);
    }

    public int addEvent(JSONObject event) {
        ContentValues values = new ContentValues();
        values.put("data", event.toString());

        // The insert result is ignored; success is judged only by the count that follows.
        insert(mUri, values);
        int count = countEvents();

        // With 53 rows, deleteLimitEvents(3) removes the three with the smallest _id and 53 - 3 =
        // 50 is returned; a failed count of -1 skips trimming.
        if (count > DEFAULT_LIMIT) {
            int deleted = deleteLimitEvents(count - DEFAULT_LIMIT);
            return count - deleted;
        }

        return count;
    }

    public int countEvents() {
        // -1 signals that the query returned null or failed, as distinct from an empty table.
        int count = -1;
        Cursor c = null;

        try {
            c = query(mUri, new String[]{"count(*)"}, null, null, null);
            if (null == c) {
                return -1;
            }
            c.moveToFirst();
            count = c.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return count;
    }

    public int deleteEvents(String lastId) {
        // A null or empty lastId gives a null where clause, which deletes every row.
        String[] args = TextUtils.isEmpty(lastId) ? null : new String[]{lastId};
        String where = null != args ? "_id <= ?" : null;

        return delete(mUri, where, args);
    }

    public int deleteLimitEvents(int n) {
        Cursor cursor = null;
        String lastIndex = "-1";

        try {
            // The limit is appended to the order clause because this query call takes no separate
            // limit argument; moving to the last row gives the nth smallest _id.
            cursor = query(mUri, new String[]{"_id"}, null, null, "_id ASC LIMIT " + String.valueOf(n));
            int index = -1;
            if (cursor != null && cursor.moveToLast()) {
                index = cursor.getInt(cursor.getColumnIndex("_id"));
            }
            lastIndex = "" + index;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // When no row was found or the query failed, nothing is deleted and 0 is returned.
        if (!lastIndex.equals("-1")) {
            return deleteEvents(lastIndex);
        }

        return 0;
    }

    public String[] getEvents() {
        return getEvents(DEFAULT_LIMIT);
    }

    public String[] getEvents(int limit) {
        Cursor c = null;
        String lastId = null;
        String result = null;

        try {
            c = query(mUri, null, null, null, "_id ASC LIMIT " + String.valueOf(limit));
            if (null != c) {
                JSONArray arr = new JSONArray();

                while (c.moveToNext()) {
                    if(c.isLast()){
                        // Only the final row's _id is kept, which is the delete boundary the
                        // caller uses.
                        lastId = c.getString(c.getColumnIndex("_id"));
                    }
                    // A row whose data fails to parse aborts the loop, leaving result null, so the
                    // whole batch comes back as null.
                    arr.put(new JSONObject(c.getString(c.getColumnIndex("data"))));
                }

                if (arr.length() > 0) {
                    result = arr.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Null stands for both an empty table and a failed read.
        if (TextUtils.isEmpty(lastId) || TextUtils.isEmpty(result))
            return null;

        return new String[] {lastId, result};
    }
}
