package cn.evrorio.analysis.db;

import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 框架数据库操作
 */
public class TestinProvider extends ProviderBase {
    private final int trackCode = 1;
    private DbHelper dbHelper;
    private UriMatcher uriMatcher;

    public TestinProvider(Context context) {
        super(context);
    }

    @Override
    public SQLiteOpenHelper getHelper() {
        return this.dbHelper;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The authority is the package name plus ".TestinABContentProvider". Only the "track" path
     * matches, with code 1 taken from trackCode. With a null context, no URI matches.
     */
    @Override
    public boolean init(Context context) {
        if (context != null) {
            String authority = context.getApplicationContext().getPackageName() + ".TestinABContentProvider";
            this.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            this.uriMatcher.addURI(authority, "track", trackCode);
            this.dbHelper = DbHelper.getInstance(context);
        }

        return true;
    }

    @Override
    public boolean matchesUri(Uri uri) {
        if (this.uriMatcher != null)
            return this.uriMatcher.match(uri) == trackCode;

        return false;
    }
}
