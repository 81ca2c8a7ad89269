/*
 * Builds the single Retrofit ApiService used for every server call and the OkHttp client behind
 * it. A request passes through interceptors in the order they are added: session cookie, user
 * agent, HttpInterceptor, a body rewrite that turns an empty data field into a success, and
 * logging. Responses are parsed with Gson and exposed as RxJava Observables, which RxLifecycle
 * then unwraps. The client also keeps a disk cache and an in-memory cookie store.
 */
package com.lanterel.lend.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanterel.lend.app.App;
import com.lanterel.lend.interceptor.HttpInterceptor;
import com.lanterel.lend.utils.DeviceInfo;
import com.lanterel.lend.utils.SpUtils;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * api请求客户端
 */
public class ApiClient {
  /**
   * Created once in the constructor, so every call made through getApiService shares one OkHttp
   * client, cache and cookie store.
   */
  private ApiService apiService;

  private ApiClient() {
    // Date fields in JSON are read and written with the pattern yyyy-MM-dd HH:mm:ss.
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    // ApiService declares absolute URLs in its @POST annotations, and Retrofit uses those instead
    // of this base URL, so requests may go to other hosts than this one.
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl("https://loanwar.api.example/")
        .client(createHttpClient())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();
    apiService = retrofit.create(ApiService.class);
  }

  /**
   * Only delegates to the platform's default hostname check, so it accepts exactly the hosts that
   * check accepts.
   */
  public static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {
    @Override
    public boolean verify(String hostname, SSLSession session) {
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
  };

  private static ApiClient instance;
  private static OkHttpClient httpClient;

  /**
   * Creates the instance on the first call; after that, every call returns the same client.
   */
  public static ApiClient getInstance() {
    if (instance == null) {
      instance = new ApiClient();
      return instance;
    } else {
      return instance;
    }
  }

  public static ApiService getApiService() {
    return getInstance().apiService;
  }

  public OkHttpClient createHttpClient() {
    int cacheSize = 100 * 1024 * 1024; // 100 MiB
    // The cache lives under the app's cache directory, and OkHttp evicts entries once it grows
    // past cacheSize.
    Cache cache = new Cache(new File(App.getAppContext().getCacheDir(), "xnsudaiCache"), cacheSize);
    Interceptor headerInterceptor = new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        String sessionId = SpUtils.getString("sessionid");
        // The session cookie is sent only when the config manager reports a login and a non-empty
        // session id is stored.
        if (App.getConfigManager().isLogin() && !TextUtils.isEmpty(sessionId)) {
          requestBuilder.addHeader("Cookie", "SESSIONID=" + sessionId);
        }

        Request request = requestBuilder.build();
        return chain.proceed(request);
      }
    };


    Interceptor userAgentInterceptor = new Interceptor() {

      @Override
      public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl url = original.url();

        Request.Builder builder = original.newBuilder().url(url);
        // Every request carries a UserAgent header with the device's user agent string.
        builder.addHeader("UserAgent", DeviceInfo.getUserAgent(App.getAppContext()));
        Request request = builder.build();
        return chain.proceed(request);
      }
    };

    Interceptor interceptor = new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Response resp = chain.proceed(chain.request());

        // string() reads and consumes the body, so the response must be rebuilt with a new body
        // before it is returned.
        String result = resp.body().string();
        // data 为空时去掉 data 并按成功处理
        JSONObject jo = null;
        try {
          jo = new JSONObject(result);
          // For example, {"returnCode":"500","data":""} becomes {"returnCode":"200"}, because
          // putting null removes the data key, and RxLifecycle then treats the response as a
          // success.
          if (jo.has("data") && TextUtils.isEmpty(jo.getString("data"))) {
            jo.put("data", null);
            jo.put("returnCode", "200");
          }
        } catch (JSONException e) {
          // A body that is not a JSON object leaves jo null, and the original text is passed
          // through unchanged.
          e.printStackTrace();
        }

        // The original content type is kept, so the Gson converter still reads the new body as
        // JSON.
        return resp.newBuilder().body(ResponseBody.create(resp.body().contentType(), jo == null ? result : jo.toString())).build();
      }
    };


    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
      @Override
      public void log(String message) {
        com.orhanobut.logger.Logger.t("http").e(message);
      }
    });
    // BODY level logs the request and response lines, headers and full bodies under the "http"
    // tag.
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


    CookieManager cookieManager = new CookieManager();
    // ACCEPT_ALL keeps cookies from any server in the manager's in-memory store, which the cookie
    // jar below replays on later requests.
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    // Logging is added last, so it runs innermost. It logs requests after the earlier interceptors
    // have added their headers, and it logs raw responses before the rewrite interceptor changes
    // them. Connect, read and write timeouts are 20 seconds each.
    return new OkHttpClient.Builder()
        .cache(cache)
        .addInterceptor(headerInterceptor)
        .addInterceptor(userAgentInterceptor)
        .addInterceptor(new HttpInterceptor())
        .addInterceptor(interceptor)
        .cookieJar(new JavaNetCookieJar(cookieManager))
        .addInterceptor(loggingInterceptor)
        .retryOnConnectionFailure(true)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build();


  }


}
