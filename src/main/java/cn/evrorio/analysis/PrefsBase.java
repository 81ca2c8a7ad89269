/*
 * Wraps one named private SharedPreferences file that the SDK's stores extend.
 */
package cn.evrorio.analysis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private preferences file of the SDK, opened on the application context.
 */
public class PrefsBase {
    protected final Context context;
    private final SharedPreferences preferences;

    public PrefsBase(Context context, String name) {
        // Using the application context keeps the preferences from holding on to an activity that
        // was passed in.
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    public SharedPreferences.Editor getEditor() {
        // Each call returns a new editor, and its changes take effect only once the caller applies
        // or commits it.
        return this.preferences.edit();
    }
}
