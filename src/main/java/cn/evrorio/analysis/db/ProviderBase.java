/*
 * Base for a SQLite-backed provider: subclasses supply the open helper and the URI check, and init
 * runs from this constructor, before any subclass field initializers or constructor body. Each of
 * the four operations checks the URI, locks on the helper so that calls sharing it run one at a
 * time, and uses the URI path without its leading slash as the table name. A mismatched URI or any
 * exception yields null or 0 instead of throwing.
 */
package cn.evrorio.analysis.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public abstract class ProviderBase {
    public ProviderBase(Context context) {
        init(context);
    }

    public abstract String getType(Uri uri);

    public abstract SQLiteOpenHelper getHelper();

    public abstract boolean matchesUri(Uri uri);

    public abstract boolean init(Context context);

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String order) {
        Cursor result = null;
        try {
            if (this.matchesUri(uri)) {
                SQLiteOpenHelper helper = this.getHelper();
                synchronized (helper) {
                    // For a URI whose path is "/track" the table queried is "track"; the group-by
                    // and having clauses are always null.
                    result = helper.getReadableDatabase().query(uri.getPath().substring(1), projection, selection, selectionArgs, null, null, order);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        try {
            if (this.matchesUri(uri)) {
                SQLiteOpenHelper helper = this.getHelper();
                synchronized (helper) {
                    // The return value is the number of rows changed, or 0 on mismatch or failure.
                    result = helper.getWritableDatabase().update(uri.getPath().substring(1), values, selection, selectionArgs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        try {
            if (this.matchesUri(uri)) {
                SQLiteOpenHelper helper = this.getHelper();
                synchronized (helper) {
                    // SQLiteDatabase.insert returns -1 on failure, which is still appended, giving
                    // a URI ending in "/-1" rather than null.
                    long id = helper.getWritableDatabase().insert(uri.getPath().substring(1), null, values);
                    result = ContentUris.withAppendedId(uri, id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int delete(Uri uri, String where, String[] whereArgs) {
        int result = 0;
        try {
            if (this.matchesUri(uri)) {
                SQLiteOpenHelper helper = this.getHelper();
                synchronized (helper) {
                    // A null where clause makes SQLite delete every row in the table.
                    result = helper.getWritableDatabase().delete(uri.getPath().substring(1), where, whereArgs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
