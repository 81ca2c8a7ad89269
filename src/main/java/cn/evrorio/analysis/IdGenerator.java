package cn.evrorio.analysis;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class IdGenerator {

    /** A new device id: the MD5 of the Android id and a random UUID. */
    public String generateId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The random UUID gives a new id on every call; a null Android id is hashed as "null".
        return Md5.hash(androidId + UUID.randomUUID());
    }
}
