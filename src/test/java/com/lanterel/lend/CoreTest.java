/*
 * Exercises the app's core helpers under Robolectric. RxLifecycle turns a BaseResponse into its
 * data or an ApiException, and on code 5001 also logs the user out. The config manager saves and
 * clears login fields, and ApiClient's handling of empty data and the session cookie is checked
 * against a local HTTPS tunnel. A final test covers UrlParser's query splitting and decoding.
 * await bridges the Rx results to plain assertions by looping the paused main looper until a value
 * or an error arrives.
 */
package com.lanterel.lend;

import static com.lanterel.lend.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanterel.lend.app.App;
import com.lanterel.lend.backend.HttpsTunnel;
import com.lanterel.lend.bean.BaseResponse;
import com.lanterel.lend.events.MessageEvent;
import com.lanterel.lend.http.ActivityLifeCycleEvent;
import com.lanterel.lend.http.ApiClient;
import com.lanterel.lend.http.ApiException;
import com.lanterel.lend.http.RxLifecycle;
import com.lanterel.lend.testing.Backend;
import com.lanterel.lend.ui.main.bean.UserBean;
import com.lanterel.lend.utils.SpUtils;
import com.lanterel.lend.utils.UrlParams;
import com.lanterel.lend.utils.UrlParser;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

  /**
   * Sentinel recorded when an observable emits null, so a null slot still means nothing has
   * arrived yet.
   */
  private static final Object NULL = new Object();

  /** Waits on the paused main looper for the observable's first value or error. */
  private static Object await(Observable<?> observable) {
    final Object[] out = new Object[1];
    // Values and errors share one slot; callers tell them apart by casting to ApiException.
    observable.subscribe(v -> out[0] = v == null ? NULL : v, e -> out[0] = e);
    waitFor(() -> out[0] != null);
    return out[0];
  }

  /**
   * The subject never emits DESTROY, so the lifecycle binding never cuts the stream short and only
   * the response itself decides the outcome.
   */
  private static Object lifecycle(String json) {
    BaseResponse<String> response = new Gson().fromJson(json, new TypeToken<BaseResponse<String>>() {}.getType());
    return await(Observable.just(response).compose(
        RxLifecycle.<String>bindUntilEvent(ActivityLifeCycleEvent.DESTROY, PublishSubject.<ActivityLifeCycleEvent>create())));
  }

  /**
   * Records the last MessageEvent posted while registered, so the logout event can be checked
   * after unregistering.
   */
  public static class Events {
    volatile MessageEvent last;

    @Subscribe
    public void on(MessageEvent event) {
      last = event;
    }
  }

  @Test
  public void rxLifecycleHandsOnDataOnlyFor200() throws Exception {
    // returnCode 200 yields the data itself. An empty returnCode gives code -1 with errorMsg as
    // the message. Any other numeric code is carried on the exception.
    assertEquals("x", lifecycle("{\"returnCode\":\"200\",\"data\":\"x\"}"));

    ApiException noCode = (ApiException) lifecycle("{\"returnCode\":\"\",\"errorMsg\":\"bad\"}");
    assertEquals("bad", noCode.getMessage());
    assertEquals(-1, noCode.getCode());

    assertEquals(4001, ((ApiException) lifecycle("{\"returnCode\":\"4001\",\"errorMsg\":\"no\"}")).getCode());

    Events events = new Events();
    EventBus.getDefault().register(events);
    SpUtils.putString("CACHE_ACCOUNT_TOKEN", "t1");
    // Code 5001 also clears the stored token to an empty string, posts a MessageEvent with code 23
    // and leaves the user logged out.
    assertEquals(5001, ((ApiException) lifecycle("{\"returnCode\":\"5001\",\"errorMsg\":\"expired\"}")).getCode());
    EventBus.getDefault().unregister(events);
    assertEquals("", SpUtils.getString("CACHE_ACCOUNT_TOKEN"));
    assertEquals(23, events.last.getCode());
    assertFalse(App.getConfigManager().isLogin());
  }

  @Test
  public void configManagerSavesAndClearsLogin() {
    UserBean user = new UserBean();
    user.accountId = "7";
    user.phoneNum = "13800005678";
    user.sessionId = "s1";
    user.token = "t1";
    user.appChannelName = "official";
    // Saving stores accountId as uid, phoneNum as mobileNumber and sessionId as sessionid; saving
    // null resets them to empty strings and logs out.
    App.getConfigManager().saveUserInfo(user);
    assertTrue(App.getConfigManager().isLogin());
    assertEquals("7", SpUtils.getString("uid"));
    assertEquals("13800005678", SpUtils.getString("mobileNumber"));
    assertEquals("s1", SpUtils.getString("sessionid"));

    App.getConfigManager().saveUserInfo(null);
    assertFalse(App.getConfigManager().isLogin());
    assertEquals("", SpUtils.getString("uid"));
    assertEquals("", SpUtils.getString("sessionid"));
  }

  @Test
  public void apiClientTurnsEmptyDataInto200AndSendsSessionOnlyWhenLoggedIn() throws Exception {
    final String[] cookie = new String[1];
    HttpsTunnel server = Backend.tunnel(exchange -> {
      cookie[0] = exchange.getRequestHeaders().getFirst("Cookie");
      byte[] body = "{\"returnCode\":\"300\",\"errorMsg\":\"x\",\"data\":\"\"}".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    try {
      RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{}");
      // The tunnel answers returnCode 300 with empty data, yet the stream yields a null value,
      // recorded as NULL, instead of an error. No user has been saved yet in this test, so no
      // Cookie header is sent.
      assertEquals(NULL, await(ApiClient.getApiService().logout(body).compose(
          RxLifecycle.<Object>bindUntilEvent(ActivityLifeCycleEvent.DESTROY, PublishSubject.<ActivityLifeCycleEvent>create()))));
      assertNull(cookie[0]);

      UserBean user = new UserBean();
      user.sessionId = "s1";
      user.token = "t1";
      App.getConfigManager().saveUserInfo(user);
      await(ApiClient.getApiService().logout(body));
      // Once a session id is saved, requests carry it as the SESSIONID cookie.
      assertEquals("SESSIONID=s1", cookie[0]);
    } finally {
      // The finally block removes the https proxy properties and stops the tunnel even when an
      // assertion fails.
      System.clearProperty("https.proxyHost");
      System.clearProperty("https.proxyPort");
      server.stop();
    }
  }

  @Test
  public void urlParserCutsFragmentAndKeepsEqualsInValues() {
    // Everything after '#' is dropped, so y is never read. Values are percent-decoded and split
    // only at the first '=', so k keeps a=b, and a key without '=' is left out.
    UrlParams params = UrlParser.parseUrl("http://a.example/p?x=1&url=http%3A%2F%2Fb.example&k=a=b&bare#top?y=2");
    assertEquals("1", params.get("x"));
    assertEquals("http://b.example", params.get("url"));
    assertEquals("a=b", params.get("k"));
    assertFalse(params.containsKey("bare"));
    assertFalse(params.containsKey("y"));
    assertTrue(UrlParser.parseUrl("http://a.example/p#x=1").isEmpty());
    // A lone '%' that cannot be decoded is kept as written, while %31 in the same query still
    // decodes to 1.
    params = UrlParser.parseUrl("http://a.example/p?rate=5%&x=%31");
    assertEquals("5%", params.get("rate"));
    assertEquals("1", params.get("x"));
  }
}
