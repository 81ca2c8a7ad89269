/*
 * Handles callbacks from the push SDK's intent service, and all but one of them only write what
 * they receive to the log. A transmitted message is the one that does more: its payload bytes
 * become a string and go to openLink. openLink reads that string as JSON and, if it has a
 * "linkUrl" entry, navigates to it through ARouter. Before navigating, it rebuilds links whose
 * path is the web-view route with ChannelUtils. Notification arrivals and clicks are only logged
 * and never navigate.
 */
package com.lanterel.lend.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lanterel.lend.utils.ChannelUtils;
import com.lanterel.lend.utils.UrlParams;
import com.lanterel.lend.utils.UrlParser;

import org.json.JSONObject;

public class DemoIntentService extends GTIntentService {

    /**
     * Ignores the service process id the SDK reports, so nothing is kept or logged.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);

        // Starts empty so that a null payload still reaches openLink, which skips empty input
        // without navigating.
        String payloadString = "";
        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            payloadString = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + payloadString);
        }
        openLink(context, payloadString);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GTIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GTIntentService", "onReceiveCommandResult -> " + cmdMessage);
    }

    /**
     * Logs the notification's fields; nothing is routed from here.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        String title = msg.getTitle();
        String content = msg.getContent();

        Log.d("GTIntentService", "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
    }

    /**
     * A click is logged like an arrival; no link is opened for it, so routing happens only for
     * transmitted payloads.
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        String title = msg.getTitle();
        String content = msg.getContent();

        Log.d("GTIntentService", "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
    }

    // Routes to the "linkUrl" carried by a push payload
    private void openLink(Context context, String payload) {
        // Any failure, such as a payload that is not JSON or a route ARouter cannot build, is
        // caught below, logged and dropped, so a bad push never escapes the service callback.
        try {
            if (!TextUtils.isEmpty(payload)) {
                JSONObject jsonObject = new JSONObject(payload);
                // JSON without a "linkUrl" key is ignored; optString gives an empty string if the
                // value is JSON null.
                if (jsonObject.has("linkUrl")) {
                    String link = jsonObject.optString("linkUrl");
                    UrlParams params = UrlParser.parseUrl(link);
                    Uri linkUri = Uri.parse(link);
                    String path = linkUri.getPath();
                    // Only a path equal to "/main/webView" is rebuilt, using that link's "url"
                    // query parameter, and the result replaces link. Any other path, for example
                    // "/main/home", goes to ARouter unchanged.
                    if ("/main/webView".equals(path)) {
                        link = ChannelUtils.buildWebViewUrl(link, params.get("url"));
                    }
                    ARouter.getInstance()
                            .build(Uri.parse(link))
                            .navigation();
                }
            }
        } catch (Exception e) {
            // The raw payload is logged with the exception so a failed link can be traced.
            Log.e("777", "push link not opened: " + payload, e);
        }
    }

}
