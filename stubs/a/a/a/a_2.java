/*
 * Stand-in for the obfuscated image compressor (the library is not served by any repository):
 * the builder members MyInfoActivity calls.
 */
package a.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * a(context).a(file).a(level).a(listener).a() scales the image down so its longest side fits the
 * level's limit, recompresses it as a JPEG in the cache directory and gives that file to the
 * listener. It runs on the calling thread.
 */
public class a_2 {

    /** Longest side and JPEG quality per level 1..3: higher levels compress harder. */
    private static final int[] MAX_SIDE = {1920, 1600, 1280};
    private static final int[] QUALITY = {90, 80, 60};

    private final Context context;
    private File file;
    private int level = 1;
    private b listener;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public a_2 a(File file) {
        this.file = file;
        return this;
    }

    public a_2 a(int level) {
        this.level = Math.max(1, Math.min(3, level));
        return this;
    }

    public a_2 a(b listener) {
        this.listener = listener;
        return this;
    }

    public void a() {
        listener.a();
        try {
            listener.a(compress());
        } catch (Exception e) {
            listener.a(e);
        }
    }

    private File compress() throws IOException {
        int maxSide = MAX_SIDE[level - 1];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + file);
        }
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        float scale = Math.min(1f, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File out = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY[level - 1], stream)) {
                throw new IOException("could not write " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
