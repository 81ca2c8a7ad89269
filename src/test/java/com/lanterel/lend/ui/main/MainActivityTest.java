/*
 * Exercises MainActivity, built by Robolectric with an optional intent and then idled in real time
 * so background answers, such as the update check and tab data, reach the main looper. shown()
 * keeps the fragments in home_container that are not hidden, and the tests expect exactly one.
 * They cover tab switching and icon swapping, the double back press to exit, routing with a
 * "select" extra through ARouter and newIntent, back navigation inside the community WebView, and
 * the update dialog.
 */
package com.lanterel.lend.ui.main;

import static android.os.Looper.getMainLooper;
import static com.lanterel.lend.testing.Ui.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanterel.lend.R;
import com.lanterel.lend.host.Host;
import com.lanterel.lend.testing.Backend;
import com.lanterel.lend.ui.bbs.fragment.BbsFragment;
import com.lanterel.lend.ui.loan.fragment.LoanFragment;
import com.lanterel.lend.ui.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Reassigned by each start(). tearDown tears down only the last one, so tests that start twice
   * destroy the first controller themselves.
   */
  private ActivityController<MainActivity> controller;

  @Before
  public void setUp() throws Exception {
    Host.reset();
    Backend.start();
  }

  @After
  public void tearDown() {
    controller.pause().stop().destroy();
    Backend.stop();
  }

  private MainActivity start() throws InterruptedException {
    return start(null);
  }

  private MainActivity start(Intent intent) throws InterruptedException {
    controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    idle();
    return controller.get();
  }

  /** Lets the answers of the update check and the tabs arrive. */
  private static void idle() throws InterruptedException {
    // One hundred rounds of a 10 ms sleep plus an idle give about one second of wall time for
    // answers from other threads to be posted and run.
    for (int i = 0; i < 100; i++) {
      Thread.sleep(10);
      shadowOf(getMainLooper()).idle();
    }
  }

  private static List<Fragment> shown(MainActivity main) {
    List<Fragment> shown = new ArrayList<>();
    for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
      if (fragment.getId() == R.id.home_container && !fragment.isHidden()) {
        shown.add(fragment);
      }
    }
    return shown;
  }

  private static int icon(TabLayout tabs, int i) {
    ImageView image = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_content_image);
    // The resource id the drawable was created from, compared with R.drawable ids.
    return shadowOf(image.getDrawable()).getCreatedFromResId();
  }

  @Test
  public void tabClickShowsOneFragmentAndSwapsIcons() throws Exception {
    MainActivity main = start();
    TabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
    assertEquals(1, shown(main).size());
    assertEquals(R.drawable.tab_icon_home_selected, icon(tabs, 0));
    assertEquals(R.drawable.tab_loan_selector, icon(tabs, 1));

    ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals(1, shown(main).size());
    assertTrue(shown(main).get(0) instanceof LoanFragment);
    assertEquals(R.drawable.tab_icon_loan_selected, icon(tabs, 1));
    assertEquals(R.drawable.tab_home_selector, icon(tabs, 0));
  }

  @Test
  public void secondBackWithinTwoSecondsExitsLaterOnlyToasts() throws Exception {
    MainActivity main = start();
    int toasts = ShadowToast.shownToastCount();
    main.onBackPressed();
    assertTrue(ShadowToast.showedCustomToast("再按一次退出程序", R.id.tv_toast));
    // After more than two seconds, the next press counts as a first press again and only toasts,
    // while a third press within two seconds finishes the activity.
    Thread.sleep(2100); // the activity reads the wall clock
    main.onBackPressed();
    assertEquals(toasts + 2, ShadowToast.shownToastCount());
    assertFalse(main.isFinishing());
    main.onBackPressed();
    assertTrue(main.isFinishing());
  }

  @Test
  public void routeToMainWithSelectOneShowsTheLoanTab() throws Exception {
    MainActivity main = start();
    // started() captures the intent ARouter builds for the path, so it can be delivered by hand
    // below.
    ARouter.getInstance().build("/main/Main").withInt("select", 1).navigation();
    Intent intent = started();
    assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

    // The same intent is used twice: first delivered to the running activity through newIntent,
    // then as the launch intent of a new activity.
    controller.newIntent(intent);
    shadowOf(getMainLooper()).idle();
    TabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
    assertEquals(1, tabs.getSelectedTabPosition());
    assertTrue(shown(main).get(0) instanceof LoanFragment);
    controller.pause().stop().destroy();

    main = start(intent); // a fresh start
    tabs = main.findViewById(R.id.bottom_tab_layout);
    assertEquals(1, tabs.getSelectedTabPosition());
    assertEquals(1, shown(main).size());
    assertTrue(shown(main).get(0) instanceof LoanFragment);
  }

  @Test
  public void communityTabOpensThePushedTabAndGoesBackInThePageFirst() throws Exception {
    MainActivity main = start();
    // select 2 picks the community tab, and tabNum is passed on into the page URL.
    controller.newIntent(new Intent(main, MainActivity.class).putExtra("select", 2).putExtra("tabNum", 3));
    shadowOf(getMainLooper()).idle();
    ViewGroup root = BbsFragment.instance.getView().findViewById(R.id.web_root_view);
    WebView page = (WebView) root.getChildAt(0);
    assertEquals("http://h5.lendapp.example/bbs/index?tabNum=3", shadowOf(page).getLastLoadedUrl());
    // The page title is delivered by hand through the chrome client.
    shadowOf(page).getWebChromeClient().onReceivedTitle(page, "社区"); // the tab has no toolbar

    int toasts = ShadowToast.shownToastCount();
    // While the page can go back, back press navigates the page and shows no toast. Once it can't,
    // back press falls through to the exit toast.
    shadowOf(page).setCanGoBack(true);
    main.onBackPressed();
    assertEquals(1, shadowOf(page).getGoBackInvocations());
    assertEquals(toasts, ShadowToast.shownToastCount());
    shadowOf(page).setCanGoBack(false);
    main.onBackPressed();
    assertEquals(toasts + 1, ShadowToast.shownToastCount());
  }

  /** The alert dialog showing the given change text, if one was shown. */
  private static AlertDialog updateDialog(String changeDesc) {
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      // String.valueOf turns a missing message into "null", so a dialog without a message cannot
      // match unless changeDesc is "null".
      if (dialog instanceof AlertDialog && changeDesc.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
        return (AlertDialog) dialog;
      }
    }
    return null;
  }

  @Test
  public void newerVersionShowsTheUpdateDialogSameVersionNone() throws Exception {
    // Read before start() so the expected change text is known, and edited after the first run so
    // the second start sees a version that counts as the installed one.
    JSONObject version = Backend.server().data().getJSONObject("appVersion");
    start();
    AlertDialog dialog = updateDialog(version.getString("changeDesc"));
    // The visible negative button lets the user decline this update.
    assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Intent install = started();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    // Confirming starts a VIEW intent for the downloaded APK in the cache, exposed through the
    // app's file provider.
    assertEquals("content://com.lanterel.lend.fileprovider/cache/update-101.apk", install.getDataString());
    controller.pause().stop().destroy();

    version.put("code", "100").put("versionNumber", "1.0.0").put("changeDesc", "同一版本");
    start();
    assertNull(updateDialog("同一版本"));
  }
}
