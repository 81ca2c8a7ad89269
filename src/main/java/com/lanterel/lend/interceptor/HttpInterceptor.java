/*
 * OkHttp interceptor that copies every outgoing request and adds channel and version headers to
 * it. It adds the token header only when a token is stored, which is the same condition
 * ConfigManager.isLogin uses for being logged in.
 */
package com.lanterel.lend.interceptor;

import android.text.TextUtils;

import com.lanterel.lend.app.App;
import com.lanterel.lend.utils.ChannelUtils;
import com.lanterel.lend.utils.SpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共请求头: 渠道号、版本号，登录后再带上 token
 */
public class HttpInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    // Works on a copy built from the original request. addHeader appends, so an existing header
    // with the same name is kept next to the new one.
    Request.Builder builder = chain.request().newBuilder();
    builder.addHeader("channel", ChannelUtils.getChannel(App.getAppContext()));
    builder.addHeader("versionName", ChannelUtils.getVersionName());
    String token = SpUtils.getString("CACHE_ACCOUNT_TOKEN");
    // Logged-out requests carry no token header at all, rather than an empty one.
    if (!TextUtils.isEmpty(token)) {
      builder.addHeader("token", token);
    }
    return chain.proceed(builder.build());
  }
}
