package com.lanterel.lend.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lanterel.lend.R;

/**
 * Bottom sheet asking where the new avatar comes from: the gallery (tv_pick) or the camera
 * (tv_camera). Both taps go to the listener given by the screen.
 */
public class AvatarPickDialog extends Dialog {

    public AvatarPickDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.redpackage);
        setContentView(R.layout.dialog_avatar_pick);
        // One listener serves both rows, so it has to tell them apart by view id.
        findViewById(R.id.tv_pick).setOnClickListener(listener);
        findViewById(R.id.tv_camera).setOnClickListener(listener);
        setCanceledOnTouchOutside(true);
    }

    public void showDialog() {
        // Window gravity and width are applied each time, just before showing.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }
}
