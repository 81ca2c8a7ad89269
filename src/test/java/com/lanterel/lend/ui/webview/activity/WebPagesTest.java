/*
 * Drives WebViewActivity, its WebViewClient, WebChromeClient and JavaScript interfaces, and the
 * push service, checking which activity each link, scheme or message starts and what the page is
 * given back. Most tests build the activity through open with url, title and needHeader extras,
 * then call the shadow's clients directly with hand-made requests and file-chooser params. Login
 * state, set by login(), decides whether an app link opens its own screen or LoginActivity.
 */
package com.lanterel.lend.ui.webview.activity;

import static com.lanterel.lend.testing.Ui.refuse;
import static com.lanterel.lend.testing.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lanterel.lend.host.Host;
import com.lanterel.lend.R;
import com.lanterel.lend.app.App;
import com.lanterel.lend.service.DemoIntentService;
import com.lanterel.lend.ui.main.activity.LoginActivity;
import com.lanterel.lend.ui.main.bean.UserBean;
import com.lanterel.lend.ui.webview.config.MyWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

  private static final String PAGE = "http://h5.lendapp.example/zone/1";
  private static final String PAGE2 = "http://h5.lendapp.example/zone/2";
  /**
   * An app route whose url parameter carries PAGE2, encoded; following it is expected to open
   * PAGE2 in a new WebViewActivity.
   */
  private static final String LINK = "http://h5.lendapp.example/main/webView?url=" + Uri.encode(PAGE2);

  /**
   * With needHeader "1" the toolbar shows, and with null it is gone; the title extra is always
   * "Zone".
   */
  private static WebViewActivity open(String url, String needHeader) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
        .putExtra("url", url).putExtra("title", "Zone").putExtra("needHeader", needHeader);
    return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
  }

  /**
   * A saved UserBean with a token is enough for the activity to treat the user as logged in.
   */
  private static void login() {
    UserBean user = new UserBean();
    user.token = "t1";
    App.getConfigManager().saveUserInfo(user);
  }

  /**
   * A minimal main-frame GET request with no headers, for the request-taking overload of
   * shouldOverrideUrlLoading.
   */
  private static WebResourceRequest request(final String url) {
    return new WebResourceRequest() {
      public Uri getUrl() { return Uri.parse(url); }
      public boolean isForMainFrame() { return true; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return true; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };
  }

  private static void assertOpensPage2(Intent started) {
    assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(PAGE2, started.getStringExtra("url"));
  }

  /**
   * Returns the first view in the dialog whose text matches; if there is none, get(0) throws
   * IndexOutOfBoundsException.
   */
  private static View viewWithText(Dialog dialog, String text) {
    ArrayList<View> found = new ArrayList<>();
    dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    return found.get(0);
  }

  @Before
  public void setUp() throws Exception {
    Host.reset();
  }

  @Test
  public void opensWithTitleAndUrlAndGoesBackInHistoryBeforeClosing() {
    WebViewActivity activity = open(PAGE, "1");
    ShadowWebView web = shadowOf(activity.webView);
    assertEquals(PAGE, web.getLastLoadedUrl());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    // A title reported by the page is ignored, and the toolbar keeps the intent's title.
    web.getWebChromeClient().onReceivedTitle(activity.webView, "Page's own title");
    assertEquals("Zone", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

    // With two history entries the back button can go back once before it has to close the screen.
    web.pushEntryToHistory(PAGE);
    web.pushEntryToHistory(PAGE2);
    activity.findViewById(R.id.tv_left).performClick();
    // The first back click calls goBack and leaves the activity open; the second click finishes
    // it.
    assertEquals(1, web.getGoBackInvocations());
    assertFalse(activity.isFinishing());
    activity.findViewById(R.id.tv_left).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void appLinkOpensItsScreenWhenLoggedInElseTheLoginScreen() {
    WebViewActivity activity = open(PAGE, null);
    assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
    WebViewClient client = shadowOf(activity.webView).getWebViewClient();
    ShadowActivity shadow = shadowOf(activity);

    // Both overloads of shouldOverrideUrlLoading are checked, because WebView calls the request
    // form on newer API levels and the string form on older ones.
    assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(LINK)));
    assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    assertTrue(client.shouldOverrideUrlLoading(activity.webView, LINK));
    assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

    login();
    assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(LINK)));
    assertOpensPage2(shadow.getNextStartedActivity());
    assertTrue(client.shouldOverrideUrlLoading(activity.webView, LINK));
    assertOpensPage2(shadow.getNextStartedActivity());

    // An ordinary page link is not overridden and starts nothing.
    assertFalse(client.shouldOverrideUrlLoading(activity.webView, request(PAGE2)));
    assertNull(shadow.getNextStartedActivity());
  }

  @Test
  public void closeLinkRefreshesThePreviousPageAndCloses() {
    login();
    WebViewActivity previous = open(PAGE, "1");
    // Loading another url first means the check below can only pass if PAGE is loaded again.
    previous.webView.loadUrl("about:blank");
    WebViewActivity page = open(PAGE2, "1");

    WebViewClient client = shadowOf(page.webView).getWebViewClient();
    // The close route with isRefresh=1 makes the previous page reload its url and finishes the
    // current one.
    assertTrue(client.shouldOverrideUrlLoading(page.webView, request("http://h5.lendapp.example/close?isRefresh=1")));
    assertEquals(PAGE, shadowOf(previous.webView).getLastLoadedUrl());
    assertTrue(page.isFinishing());
  }

  @Test
  public void telDialsAndPayAppsWithoutAnAppToast() {
    WebViewActivity activity = open(PAGE, "1");
    WebViewClient client = shadowOf(activity.webView).getWebViewClient();
    // A tel: link opens the dialer with the same number; it does not place a call.
    assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("tel:10086")));
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:10086", dial.getDataString());

    // With checkActivities on, startActivity throws when no activity resolves the intent, so the
    // pay schemes reach their not-installed toasts.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("alipays://platformapi/startapp?appId=1")));
    assertEquals("手机未安装应用,请先安装", toast());
    assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("weixin://wap/pay?prepayid=1")));
    assertEquals("请将微信更新至最新版本", toast());
  }

  @Test
  public void jsInterfacesRouteAndReportTheKeyboardHeight() {
    WebViewActivity activity = open(PAGE, "1");
    ShadowWebView web = shadowOf(activity.webView);
    ((MyWebView.JsInterface) web.getJavascriptInterface("nativeMethod")).jumpApp("/main/webView?url=" + Uri.encode(PAGE2));
    assertOpensPage2(shadowOf(activity).getNextStartedActivity());

    View decor = activity.getWindow().getDecorView();
    ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
    // A display 300 px shorter than the decor view, followed by a layout pass, makes openKeyboard
    // report "300".
    display.setHeight(decor.getHeight() - 300);
    decor.getViewTreeObserver().dispatchOnGlobalLayout();
    assertEquals("300", ((WebViewActivity.JsInterface) web.getJavascriptInterface("h5Page")).openKeyboard());
    // Once the heights match again, the next layout pass loads the keyboardHide JavaScript call.
    display.setHeight(decor.getHeight());
    decor.getViewTreeObserver().dispatchOnGlobalLayout();
    assertEquals("javascript:keyboardHide()", web.getLastLoadedUrl());
  }

  /**
   * Only the accept type matters to the chooser in these tests; every other param is empty.
   */
  private static WebChromeClient.FileChooserParams accepting(final String type) {
    return new WebChromeClient.FileChooserParams() {
      public int getMode() { return MODE_OPEN; }
      public String[] getAcceptTypes() { return new String[] {type}; }
      public boolean isCaptureEnabled() { return false; }
      public CharSequence getTitle() { return null; }
      public String getFilenameHint() { return null; }
      public Intent createIntent() { return null; }
    };
  }

  @Test
  public void fileChooserIsAnsweredNullWhenItsPermissionIsRefused() {
    WebViewActivity activity = open(PAGE, "1");
    WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
    final List<Uri[]> results = new ArrayList<>();
    // Every onReceiveValue call is kept, so the number of answers can be counted as well as their
    // values.
    ValueCallback<Uri[]> callback = results::add;

    // Three choosers are opened: video, image by camera and image by album. A refused permission
    // answers each one with null, one answer per chooser.
    chrome.onShowFileChooser(activity.webView, callback, accepting("video/*"));
    refuse(activity);
    chrome.onShowFileChooser(activity.webView, callback, accepting("image/*"));
    viewWithText(ShadowDialog.getLatestDialog(), "拍照").performClick();
    refuse(activity);
    chrome.onShowFileChooser(activity.webView, callback, accepting("image/*"));
    viewWithText(ShadowDialog.getLatestDialog(), "相册").performClick();
    refuse(activity);
    assertEquals(3, results.size());
    assertNull(results.get(0));
    assertNull(results.get(1));
    assertNull(results.get(2));
  }

  @Test
  public void fileChooserOffersCameraAndAlbumAndHandsThePickedFileOrNull() {
    WebViewActivity activity = open(PAGE, "1");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // As on a device, Pictures/ lies under the external storage root (Robolectric keeps them apart).
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
    final List<Uri[]> results = new ArrayList<>();
    ValueCallback<Uri[]> callback = results::add;
    WebChromeClient.FileChooserParams images = accepting("image/*");

    chrome.onShowFileChooser(activity.webView, callback, images);
    viewWithText(ShadowDialog.getLatestDialog(), "拍照").performClick();
    ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
    // The camera is given a content Uri from the app's file provider as its output.
    Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    assertEquals("com.lanterel.lend.fileprovider", output.getAuthority());
    // RESULT_OK with no data intent: the answer is the output file itself, matched by its last
    // path segment.
    shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    assertTrue(results.get(0)[0].getPath().endsWith(output.getLastPathSegment()));

    chrome.onShowFileChooser(activity.webView, callback, images);
    viewWithText(ShadowDialog.getLatestDialog(), "相册").performClick();
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

    // Inserts an image row into MediaStore so that the picked content Uri resolves to a real path
    // under DCIM.
    ContentValues image = new ContentValues();
    image.put(MediaStore.Images.Media.DISPLAY_NAME, "7.jpg");
    image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    image.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
    Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    // The picked content Uri is answered as a file Uri; the pattern allows extra characters
    // between 7 and .jpg in the name.
    assertEquals("file", results.get(1)[0].getScheme());
    assertTrue(results.get(1)[0].getPath().matches(".*/DCIM/7.*\\.jpg"));

    chrome.onShowFileChooser(activity.webView, callback, images);
    // Cancelling the dialog still answers the chooser, with null, so the WebView is not left
    // waiting.
    viewWithText(ShadowDialog.getLatestDialog(), "取消").performClick();
    assertEquals(3, results.size());
    assertNull(results.get(2));
  }

  /**
   * Wraps the payload as UTF-8 bytes in a transmit message and delivers it to DemoIntentService by
   * creating the service and starting it with flags 0 and start id 1.
   */
  private static void push(String payload) throws Exception {
    GTTransmitMessage message = new GTTransmitMessage("app", "task", "msg", "com.lanterel.lend", "cid",
        payload.getBytes(StandardCharsets.UTF_8));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemoIntentService.class)
        .putExtra(GTIntentService.EXTRA_MESSAGE, message);
    Robolectric.buildService(DemoIntentService.class, intent).create().startCommand(0, 1);
  }

  @Test
  public void pushTransmitMessageOpensItsLinkOnlyWhenThePayloadHasOne() throws Exception {
    // A linkUrl route with title and url opens PAGE2 titled "Two" from the application context.
    push("{\"linkUrl\":\"/main/webView?title=Two&url=" + Uri.encode(PAGE2) + "\"}");
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertOpensPage2(started);
    assertEquals("Two", started.getStringExtra("title"));

    // A payload with no link and one that is not JSON start nothing and throw nothing.
    push("{\"title\":\"no link\"}");
    push("not json");
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }
}
