package com.lanterel.lend.host;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part between tests: one JVM runs many tests, each with its own Application and a
 * fresh main looper, while library statics live on. Called before each test that starts screens.
 */
public class Host {

  public static void reset() throws Exception {
    // ARouter initialises once and keeps the first test's Application to start screens from.
    set("com.alibaba.android.arouter.launcher._ARouter", "mContext", RuntimeEnvironment.getApplication());
    // ButterKnife blocks clicks until a posted runnable runs; a looper reset between tests drops it.
    set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
    // FileProvider keeps each authority's roots, made under the first test's own directories.
    set("android.support.v4.content.FileProvider", "sCache", new HashMap<>());
  }

  private static void set(String className, String fieldName, Object value) throws Exception {
    Field field = Class.forName(className).getDeclaredField(fieldName);
    field.setAccessible(true);
    // Works only on static fields: with null as the instance, an instance field would throw. A
    // renamed class or field throws here too, so a library update fails every test that calls
    // reset.
    field.set(null, value);
  }
}
