/*
 * Creates and upgrades the SQLite file behind the event store. getInstance returns one helper
 * until the application context changes.
 */
package cn.evrorio.analysis.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database, testin_ab.db: one table "track" of JSON events. One helper per
 * application.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;
    private final Context appContext;

    private DbHelper(Context context) {
        // Version 1. Raising it triggers onUpgrade on devices that already have the file.
        super(context, "testin_ab.db", null, 1);
        this.appContext = context;
    }

    public static synchronized DbHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The application contexts are compared by identity, and a different one replaces the
        // helper.
        if ((instance == null) || (instance.appContext != app)) {
            instance = new DbHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE track (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so every event not yet uploaded is lost.
        db.execSQL("DROP TABLE IF EXISTS track");
        onCreate(db);
    }
}
