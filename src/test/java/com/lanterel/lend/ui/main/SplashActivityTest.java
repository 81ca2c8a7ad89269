/*
 * Checks where SplashActivity goes next, which depends on the per-channel "appParams" from
 * Backend's server (the "review" flag and "version"), on the stored APP_IS_REVIEWED flag and on
 * the runtime permissions that setUp grants. next() starts a fresh splash each time and advances
 * the main looper in real-time steps until the splash starts an activity, then returns that
 * activity's class name, or null after 300 rounds. Tests edit the parameters between calls to
 * next() to drive each branch.
 */
package com.lanterel.lend.ui.main;

import static android.os.Looper.getMainLooper;
import static com.lanterel.lend.testing.Ui.refuse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.lanterel.lend.testing.Backend;
import com.lanterel.lend.ui.basestation.activity.BaseStationActivity;
import com.lanterel.lend.ui.main.activity.MainActivity;
import com.lanterel.lend.ui.main.activity.SplashActivity;
import com.lanterel.lend.ui.singlereview.SingleReviewActivity;
import com.lanterel.lend.utils.SpUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  @Before
  public void setUp() throws Exception {
    Backend.start();
    // With these permissions granted, the splash goes on without waiting for a permission answer;
    // one test denies them instead.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
  }

  @After
  public void tearDown() {
    Backend.stop();
  }

  /** Starts the splash and lets it run until it opens the next screen; that screen's class. */
  private static String next() throws InterruptedException {
    SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
    // 300 rounds give up to about 3 s of wall time and 30 s of looper time.
    for (int i = 0; i < 300; i++) {
      Thread.sleep(10);
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
      Intent intent = shadowOf(splash).getNextStartedActivity();
      if (intent != null) {
        return intent.getComponent().getClassName();
      }
    }
    return null;
  }

  private static JSONObject params(String channel) throws Exception {
    // The tests edit the "default" entry, and the "vivo" entry once the CHANNEL metadata is set to
    // vivo.
    return Backend.server().data().getJSONObject("appParams").getJSONObject(channel);
  }

  @Test
  public void passedReviewOpensMainAndIsNotAskedAgain() throws Exception {
    assertEquals(MainActivity.class.getName(), next());
    // Once a run opens MainActivity this way, the flag is stored, and later runs open MainActivity
    // even when the server reports a review.
    assertTrue(SpUtils.getBoolean("APP_IS_REVIEWED"));
    // a review request would now lead to the bookkeeping screen
    params("default").put("review", "0");
    assertEquals(MainActivity.class.getName(), next());
  }

  @Test
  public void reviewOfInstalledVersionOpensBaseStationOrSingleReviewOnVivo() throws Exception {
    params("default").put("review", "0");
    // A review of the installed version leads elsewhere and leaves the flag unset.
    assertEquals(BaseStationActivity.class.getName(), next());
    assertFalse(SpUtils.getBoolean("APP_IS_REVIEWED"));

    Application app = RuntimeEnvironment.getApplication();
    // The package info's metadata is changed in place, so the next splash reads CHANNEL as vivo.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData.putString("CHANNEL", "vivo");
    assertEquals(SingleReviewActivity.class.getName(), next());

    // under review, but for another version than the installed one
    params("vivo").put("version", "0.9.0");
    assertEquals(MainActivity.class.getName(), next());
  }

  @Test
  public void reviewWithoutVersionOpensMain() throws Exception {
    // Without a version, the review flag doesn't apply and the splash opens MainActivity.
    params("default").put("review", "0").remove("version");
    assertEquals(MainActivity.class.getName(), next());
  }

  @Test
  public void reviewedInstallWithPermissionsDeniedOpensMainAndCloses() throws Exception {
    SpUtils.putBoolean("APP_IS_REVIEWED", true);
    // With the flag already stored and the permissions denied, the permission request is where the
    // splash waits.
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    refuse(splash);
    // After the refusal, the splash still opens MainActivity and finishes itself.
    assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void reviewErrorOpensBaseStation() throws Exception {
    // Without "appParams", the review check has no data for the channel, and the splash falls back
    // to BaseStationActivity without storing the flag.
    Backend.server().data().remove("appParams");
    assertEquals(BaseStationActivity.class.getName(), next());
    assertFalse(SpUtils.getBoolean("APP_IS_REVIEWED"));
  }
}
