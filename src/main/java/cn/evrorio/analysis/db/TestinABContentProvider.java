/*
 * Serves the "track" URIs by forwarding each ContentProvider call to a ProviderBase that is set at
 * run time. EventDatabase's base class installs it through setProvider. Until that happens, every
 * call falls through to its default.
 */
package cn.evrorio.analysis.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Declared in the manifest with authority package + ".TestinABContentProvider". Hands every call
 * to the ProviderBase the last ProviderClient set; before one is set, queries give null and
 * changes nothing.
 */
public class TestinABContentProvider extends ContentProvider {
    /**
     * The field is volatile, so a provider set on one thread is seen by the binder threads that
     * serve calls.
     */
    private static volatile ProviderBase provider;

    public static void setProvider(ProviderBase base) {
        provider = base;
    }

    @Override
    public boolean onCreate() {
        // No work is done at creation, because the delegate arrives later through setProvider.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // The field is read into a local once, so a concurrent setProvider between the null check
        // and the call cannot make that call fail.
        ProviderBase base = provider;
        return base != null ? base.getType(uri) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ProviderBase base = provider;
        return base != null ? base.query(uri, projection, selection, selectionArgs, sortOrder) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ProviderBase base = provider;
        return base != null ? base.insert(uri, values) : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ProviderBase base = provider;
        // Zero means no rows were deleted.
        return base != null ? base.delete(uri, selection, selectionArgs) : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ProviderBase base = provider;
        return base != null ? base.update(uri, values, selection, selectionArgs) : 0;
    }
}
