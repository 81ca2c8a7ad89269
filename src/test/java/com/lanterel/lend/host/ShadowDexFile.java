package com.lanterel.lend.host;

import dalvik.system.DexFile;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for ARouter: on a device ARouter.init lists its generated route classes from the
 * app's dex; Robolectric has no dex, so the entries come from the class path instead.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
  private static final String ROUTES = "com/alibaba/android/arouter/routes";

  /**
   * Left empty, so no file is opened; the file name ARouter passes is ignored.
   */
  @Implementation
  protected void __constructor__(String fileName) {
  }

  @Implementation
  protected Enumeration<String> entries() throws Exception {
    List<String> names = new ArrayList<>();
    // getResources, not getResource: each class directory on the path may hold part of the routes
    // package, and all of them are listed.
    Enumeration<URL> urls = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
    while (urls.hasMoreElements()) {
      URL url = urls.nextElement();
      // Only plain directories can be listed; a routes package inside a jar is skipped.
      if (!"file".equals(url.getProtocol())) continue;
      for (String file : new File(url.toURI()).list()) {
        if (file.endsWith(".class")) {
          // Cuts ".class" (6 characters), so X.class becomes com.alibaba.android.arouter.routes.X.
          names.add(ROUTES.replace('/', '.') + "." + file.substring(0, file.length() - 6));
        }
      }
    }
    return Collections.enumeration(names);
  }
}
