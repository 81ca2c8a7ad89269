/*
 * Lazily builds the four preference-backed stores and returns the same instances until a different
 * application context arrives. All the getters are synchronized on the class, so the check and the
 * rebuild in attach happen together.
 */
package cn.evrorio.analysis;

import android.content.Context;

/**
 * One instance of each store per application; another application context (a new process) gets
 * new ones.
 */
public class CacheHub {
    private static Context appContext;
    private static AnalysisPrefs analysisPrefs;
    private static PrefsStore prefs;
    private static ExpCache expCache;
    private static IdStore idStore;

    private static void attach(Context context) {
        Context app = context.getApplicationContext();
        // The application contexts are compared by identity. On a first call, or with another
        // context, all four stores are rebuilt together, so the ExpCache always wraps the
        // PrefsStore created alongside it.
        if (app != appContext) {
            appContext = app;
            analysisPrefs = new AnalysisPrefs(app);
            prefs = new PrefsStore(app);
            expCache = new ExpCache(prefs);
            idStore = new IdStore(app);
        }
    }

    public static synchronized AnalysisPrefs getAnalysisPrefs(Context context) {
        attach(context);
        return analysisPrefs;
    }

    public static synchronized PrefsStore getPrefs(Context context) {
        attach(context);
        return prefs;
    }

    public static synchronized ExpCache getExpCache(Context context) {
        attach(context);
        return expCache;
    }

    public static synchronized IdStore getIdStore(Context context) {
        attach(context);
        return idStore;
    }
}
