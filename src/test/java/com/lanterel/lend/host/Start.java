/*
 * Drives the app's launch in a single Robolectric run. It starts the local backend, grants the
 * phone-state and location permissions, and builds the launcher activity. It then polls until the
 * splash starts its next screen and builds that one too. After three more seconds of looper time
 * it prints the screen's class, the visible texts of its view tree and any alert dialog showing,
 * then writes a PNG of the decor view. Both activities are built through open, which loads the
 * intent's component class by name.
 */
package com.lanterel.lend.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanterel.lend.testing.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start under Robolectric (README "Start"), not a test: App and the launcher's activity
 * with the backend stand-in, permissions granted, then the screen the splash opens, its texts and
 * a screenshot in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  @Test
  public void run() throws Exception {
    // The backend must be up before any activity is built, so that the splash's first requests
    // already go through the proxy settings it sets.
    Backend.start();
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity splash = open(launch);
    Intent next = null;
    // Polls at most 300 times. Each round sleeps 10 ms of real time for background threads,
    // advances the paused main looper by 100 ms, and checks whether the splash started an
    // activity. That gives the splash up to 30 seconds of looper time; if nothing starts, next
    // stays null and open fails on it.
    for (int i = 0; i < 300 && next == null; i++) {
      Thread.sleep(10);
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
      next = shadowOf(splash).getNextStartedActivity();
    }
    Activity screen = open(next);
    // Fixed settling with no early exit: 300 rounds of 10 ms give the new screen 3 seconds of
    // looper time for its requests and animations.
    for (int i = 0; i < 300; i++) {
      Thread.sleep(10);
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
    }
    System.out.println("Screen: " + screen.getClass().getName());
    print(screen.getWindow().getDecorView());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
    }
    View root = screen.getWindow().getDecorView();
    // setup has already laid out the decor view, so its width and height size the bitmap; a zero
    // size would make createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File file = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + file.getAbsolutePath());
    Backend.stop();
  }

  private static Activity open(Intent intent) throws Exception {
    // The intent must name an explicit component; its class is loaded by name, and asSubclass
    // throws ClassCastException if that class is not an Activity.
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** The texts of the views shown, in layout order. */
  private static void print(View view) {
    // A view that is invisible or gone is skipped together with its whole subtree, so texts of
    // hidden children are never printed.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Only non-empty texts are printed; a ViewGroup is then walked child by child in index order,
    // which is the layout order.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
