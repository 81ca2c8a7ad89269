package cn.evrorio.analysis.data.common.db;

import android.content.Context;

import cn.evrorio.analysis.db.ProviderClient;

/**
 * A table reached through the SDK's content provider at mUri, the URI the subclass builds.
 */
public abstract class SqLiteDataAccess extends ProviderClient {

    /**
     * Adds nothing to ProviderClient; subclasses supply the URI and the provider.
     */
    public SqLiteDataAccess(Context context) {
        super(context);
    }
}
