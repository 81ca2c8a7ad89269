/*
 * Reports soft keyboard show and hide by watching global layout passes of the window's decor view.
 * Each pass compares the view's height with the bottom of the visible window frame. Remembered
 * state inside the listener makes each show or hide fire once per change, not on every layout
 * pass.
 */
package com.lanterel.lend.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出/收起: 窗口可见区域比根布局矮出四分之一屏以上时视为键盘弹出，差值即键盘高度
 */
public class KeyboardHelper {

    public interface OnKeyboardListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    public static void setListener(Activity activity, final OnKeyboardListener listener) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 当前键盘高度，0 为收起
            private int shownHeight;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // Height of the part covered below the visible frame. For example, a root 2000 px
                // tall with a visible bottom at 1200 gives 800.
                int height = rootView.getHeight() - rect.bottom;
                // Only counts as a keyboard above a quarter of the root height. In the example,
                // 800 is above 500, so it is a show. Smaller gaps, such as a navigation bar, are
                // treated as hidden.
                if (height > rootView.getHeight() / 4) {
                    // Repeated layout passes with the same height do not fire again, but a resize
                    // of the open keyboard fires onKeyboardShow with the new height.
                    if (height != shownHeight) {
                        shownHeight = height;
                        listener.onKeyboardShow(height);
                    }
                } else if (shownHeight > 0) {
                    int hidden = shownHeight;
                    shownHeight = 0;
                    listener.onKeyboardHide(hidden);
                }
            }
        });
    }
}
