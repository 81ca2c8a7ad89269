/*
 * Shows one loading dialog at a time, tracked in static fields. showLoading first dismisses any
 * current dialog and then builds a new AlertDialog. If setLoadingView has supplied a custom view,
 * that view and its animated image go into layout_loading; otherwise a plain progress layout shows
 * the text. dismissLoading stops the animation, closes the dialog and detaches the custom view so
 * it can be added again. It also has helpers for screen width in pixels and the phone's device id.
 */
package com.lanterel.lend.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanterel.lend.R;

public class LoadingDialog {
    /**
     * Set by setLoadingView and reused by every later dialog. It has to leave its old container
     * before each reuse, which dismissLoading handles.
     */
    private static View loadingView=null;
    private static ImageView loadingImage;
    private static AnimationDrawable animation;
    private static AlertDialog dialog;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public LoadingDialog() {
    }

    /**
     * Safe to call when nothing is showing, because each field is null-checked first.
     */
    public static void dismissLoading() {
        if(loadingImage!=null){
            loadingImage.setVisibility(View.GONE);
        }
        if(animation!=null){
            animation.stop();
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                // Any exception from dismiss is printed and ignored, so the container cleanup and
                // the null reset below still run.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Detaching the shared view matters because addView throws IllegalStateException for a
            // view that already has a parent. Without this step the next showLoading would fail.
            if(LoadingDialog.loadingView!=null){
                LinearLayout content=(LinearLayout) dialog.getWindow().findViewById(R.id.loading_content);
                content.removeAllViews();
            }
        }
        dialog=null;

    }

    public static void showLoading(final Activity context, String text) {
        // Starts with a fresh dialog, so at most one loading dialog is tracked.
        dismissLoading();

        dialog = (new android.app.AlertDialog.Builder(context, R.style.alert_dialog)).create();
        dialog.setCancelable(true);

        // A finishing activity gets no show call, but the window content below is still set on the
        // unshown dialog.
        if (!context.isFinishing()) {
            dialog.show();
        }

        Window window = dialog.getWindow();

        if (LoadingDialog.loadingView != null) {
            window.setContentView(R.layout.layout_loading);
            LinearLayout viewGroup=(LinearLayout) window.findViewById(R.id.loading_content);
            viewGroup.addView(loadingView);
            if(loadingImage!=null){
                loadingImage.setVisibility(View.VISIBLE);
                // The start is posted to the view's message queue, so it runs after the view has
                // been added above. The text argument is not used in this branch.
                loadingImage.post(new Runnable() {
                    @Override
                    public void run() {
                        animation.start();
                    }
                });
            }

        } else {
            window.setContentView(R.layout.layout_dialog_progress);
            TextView tvContent = (TextView) window.findViewById(R.id.contentView);
            tvContent.setText(text);

        }

    }

    /**
     * v must contain an ImageView with id iv_loading. Its drawable is replaced by
     * loading_anim_list and cast to AnimationDrawable, so that resource must be an animation list.
     * The context argument is not used.
     */
    public static void setLoadingView(Context context,View v) {
        loadingView=v;
       loadingImage= (ImageView) v.findViewById(R.id.iv_loading);
        loadingImage.setImageResource(R.drawable.loading_anim_list);
         animation= (AnimationDrawable) loadingImage.getDrawable();
        loadingImage.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });


    }

    /**
     * 获取手机的id号
     *
     * @param context 上下文
     */
    public static String getDeviceId(Context context) {
        // Returns an empty string when READ_PHONE_STATE is not granted or the lookup finds none
        // or throws.
        StringBuilder sb = new StringBuilder();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int permission = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                String deviceId = telephonyManager.getDeviceId();
                sb.append(deviceId != null ? deviceId : "");
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }
}
