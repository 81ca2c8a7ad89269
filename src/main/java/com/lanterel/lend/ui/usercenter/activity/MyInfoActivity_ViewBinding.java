/*
 * Connects MyInfoActivity to its layout. The constructor looks up four views into the activity's
 * fields and wires four clickable views to its onClick; unbind undoes both. The required lookup
 * variants are used, so a layout lacking any of these ids fails when binding rather than later.
 * Each click passes through a DebouncingOnClickListener, which suppresses rapid repeat clicks.
 */
package com.lanterel.lend.ui.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanterel.lend.R;
import com.lanterel.lend.views.CircleImageView;

public class MyInfoActivity_ViewBinding implements Unbinder {
    private MyInfoActivity target;

    /**
     * Clickable views are kept so that unbind can remove their listeners.
     */
    private View backView;
    private View exitView;
    private View modifyAvatarView;
    private View nickView;

    @UiThread
    public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
        this.target = target;

        View view;
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", CircleImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mPhone'", TextView.class);
        target.mTvShenhe = Utils.findRequiredViewAsType(source, R.id.tv_shenhe, "field 'mTvShenhe'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onClick'");
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_modify_avatar, "method 'onClick'");
        modifyAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_nick, "method 'onClick'");
        nickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyInfoActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mName = null;
        target.mPhone = null;
        target.mTvShenhe = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        backView.setOnClickListener(null);
        backView = null;
        exitView.setOnClickListener(null);
        exitView = null;
        modifyAvatarView.setOnClickListener(null);
        modifyAvatarView = null;
        nickView.setOnClickListener(null);
        nickView = null;
    }
}
