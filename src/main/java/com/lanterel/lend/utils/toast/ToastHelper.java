/*
 * Keeps one reusable Toast with a custom layout. setupToast must run first; until then showToast
 * does nothing. showToast writes the message into the view with the stored id and shows it
 * centered.
 */
package com.lanterel.lend.utils.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
    private static Toast toast;
    /**
     * Id of the TextView inside layoutResId that receives each message.
     */
    private static int messageId;

    /**
     * 初始化toast
     */
    public static void setupToast(Context context, int layoutResId, int messageViewId) {
        toast = new Toast(context);
        toast.setView(LinearLayout.inflate(context, layoutResId, null));
        toast.setDuration(Toast.LENGTH_SHORT);
        messageId = messageViewId;

    }

    private static Toast otherToast;
    private static int otherMessageId;

    /**
     * 显示toast
     */
    public static void showToast(String message) {
        // A null or empty message is skipped silently.
        if (toast != null && !TextUtils.isEmpty(message)) {
            TextView textView;
            textView = (TextView) toast.getView().findViewById(messageId);
            textView.setText(message);

            // The gravity is set again on every call: centered, with no offset.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }


    public static void setupOtherToast(Context context, int layoutResId, int messageViewId) {
        otherToast = new Toast(context);
        otherToast.setView(LinearLayout.inflate(context, layoutResId, null));
        otherToast.setDuration(Toast.LENGTH_SHORT);
        otherMessageId = messageViewId;
    }
}
