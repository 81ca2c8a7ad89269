/*
 * Enables a button only while every bound TextView holds text, and reports the same filled state
 * to a static FillStateListener. InputBinder.bind attaches one watcher to each view, and any text
 * change in any of them rechecks all the views. The listener is static and shared by every binder,
 * so setListener must be called before the first text change.
 */
package com.lanterel.lend.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.lanterel.lend.listener.FillStateListener;
import com.lanterel.lend.utils.log.AndroidLog;

/**
 * 监控所有EditText状态
 */

public class InputWatcher {
    /**
     * Shared by all binders, so the most recently set listener receives reports from every bound
     * form.
     */
    static FillStateListener listener;

    public static void setListener(FillStateListener l) {
        listener = l;
    }

    /**
     * 绑定watcher
     */
    public static class InputBinder {
        private TextView[] views;
        private Button button;

        public InputBinder(Button button) {
            this.button = button;
        }

        /**
         * Replaces the array that allFilled checks. Watchers added by an earlier bind call stay
         * attached to their views. Returns this so calls can be chained.
         */
        public InputBinder bind(TextView... views) {
            this.views = views;
            bindWatchers();
            return this;
        }

        private void bindWatchers() {
            AndroidLog.logInfo("TAG", "调用了遍历editext的方法");
            for (TextView v : views) {
                v.addTextChangedListener(new ValueWatcher());
            }
        }

        private class ValueWatcher implements TextWatcher {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks every view, not just the edited one. For example, with three views,
                // clearing one disables the button even though the other two still hold text.
                if (allFilled()) {
                    AndroidLog.logInfo("TAG", "所有textview有值了");
                    listener.setFilled(true);
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                    AndroidLog.logInfo("TAG", "有textview没值了");
                    listener.setFilled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        }

        /**
         * Returns true for an empty array because the loop never runs. Text that is only spaces
         * counts as filled, since isEmpty checks only the length.
         */
        private boolean allFilled() {
            for (TextView v : views) {
                if (TextUtils.isEmpty("" + v.getText())) return false;
            }
            return true;
        }
    }
}
