/*
 * Routes delete, query and insert through the app's ContentResolver, with mUri built by the
 * subclass for callers to pass in. Construction also registers the subclass's provider with
 * TestinABContentProvider. Failures are logged and returned as -1 or null instead of being thrown.
 */
package cn.evrorio.analysis.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.evrorio.analysis.Logger;

public abstract class ProviderClient {
    private final Context context;
    private ContentResolver resolver;
    public Uri mUri;

    public ProviderClient(Context context) {
        this.context = context;
        this.resolver = this.context.getContentResolver();
        // buildUri and createProvider run inside this constructor, before any subclass field
        // initializers.
        this.mUri = buildUri(context);
        // Each new client replaces the provider previously registered.
        TestinABContentProvider.setProvider(createProvider(context));
    }

    public abstract Uri buildUri(Context context);

    public abstract ProviderBase createProvider(Context context);

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return resolver.delete(uri, selection, selectionArgs);
        } catch (Exception e) {
            Logger.logException(e);
        }

        // -1 separates a failed call from a delete that matched 0 rows.
        return -1;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        try {
            return resolver.insert(uri, values);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return null;
    }
}
