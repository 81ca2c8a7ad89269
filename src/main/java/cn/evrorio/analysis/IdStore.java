package cn.evrorio.analysis;

import android.content.Context;

/**
 * The id the server gave this device with its experiments.
 */
public class IdStore extends PrefsBase {

    public IdStore(Context context) {
        super(context, "TESTIN_AB_ID");
    }

    public void setId(String id) {
        // apply writes in the background; the id may not be on disk yet when this returns.
        getEditor().putString("id", id).apply();
    }
}
