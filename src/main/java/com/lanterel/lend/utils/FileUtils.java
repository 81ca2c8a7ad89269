package com.lanterel.lend.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local file paths of picked and captured images.
 */
public class FileUtils {

    /**
     * file: gives its path; content: gives the media store's file path, or, when the provider has
     * none, a copy in the cache directory. Null when nothing can be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Only the _data column is asked for. A provider without that column may throw here or
            // give -1 below, and both cases end in the copy.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // An empty path also goes on to the copy.
                if (column >= 0 && !TextUtils.isEmpty(cursor.getString(column))) {
                    return cursor.getString(column);
                }
            }
        } catch (Exception e) {
            // no _data column: copied below
        } finally {
            // The cursor is closed before the stream is opened for copying.
            if (cursor != null) cursor.close();
        }
        // The timestamp keeps separate picks apart. The copy is always named .jpg, whatever the
        // stream holds.
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, and the loop stops there.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A camera result: the address it carries, or else its thumbnail ("data" extra) saved as a JPEG
     * in the cache directory. Null when it has neither.
     */
    public static String getPathFromIntent(Context context, Intent data) {
        // data must not be null. An address, when one is present, takes priority over the
        // thumbnail.
        if (data.getData() != null) {
            return getPathFromUri(context, data.getData());
        }
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(thumbnail instanceof Bitmap)) return null;
        File file = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
