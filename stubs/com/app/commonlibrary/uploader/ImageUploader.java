/*
 * Stand-in for the common library's image uploader (not served by any repository): a multipart
 * POST through OkHttp, with the members MyInfoActivity calls.
 */
package com.app.commonlibrary.uploader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Sends one image as the "file" part of a multipart form, with its type as the "type" field. The
 * request runs on OkHttp's threads; the callback is told on the main thread. A failed request or a
 * non-2xx reply is only logged (the callback has no error member).
 */
public class ImageUploader {

    /** Larger files are refused before sending. */
    public static final long MAX_SIZE = 5 * 1024 * 1024;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void upload(String url, final File file, String type, final UploadCallback callback) {
        if (file.length() > MAX_SIZE) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFileTooLarge();
                }
            });
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", type)
                .addFormDataPart("file", file.getName(), new FileBody(file, callback))
                .build();
        CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("ImageUploader", "upload of " + file + " failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final byte[] result = response.body().bytes();
                if (!response.isSuccessful()) {
                    Log.w("ImageUploader", "upload of " + file + " answered " + response.code());
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    /** The file's bytes, telling the callback the percent written after each chunk. */
    private static class FileBody extends RequestBody {
        private final File file;
        private final UploadCallback callback;

        FileBody(File file, UploadCallback callback) {
            this.file = file;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("image/" + (file.getName().endsWith(".png") ? "png" : "jpeg"));
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = Math.max(1, file.length());
            long sent = 0;
            try (Source source = Okio.source(file)) {
                for (long n; (n = source.read(sink.buffer(), 8192)) != -1; ) {
                    sink.flush();
                    sent += n;
                    final long percent = sent * 100 / total;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(percent);
                        }
                    });
                }
            }
        }
    }
}
