/*
 * Stand-in for the common library's upload callback (not served by any repository): the members
 * MyInfoActivity implements.
 */
package com.app.commonlibrary.uploader;

/**
 * Told on the main thread how an ImageUploader upload goes.
 */
public interface UploadCallback {

    /** The file is over ImageUploader.MAX_SIZE and was not sent. */
    void onFileTooLarge();

    /** Percent of the file sent so far. */
    void onProgress(long progress);

    /** The server's answer body, for a 2xx reply. */
    void onSuccess(byte[] result);
}
