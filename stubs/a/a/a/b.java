/*
 * Stand-in for the obfuscated image compressor's listener (the library is not served by any
 * repository): the members MyInfoActivity implements.
 */
package a.a.a;

import java.io.File;

/**
 * Told, on the thread that started a_2, how a compression goes.
 */
public interface b {

    /** Compression starts. */
    void a();

    /** The compressed file. */
    void a(File file);

    /** The image could not be read or written. */
    void a(Throwable e);
}
