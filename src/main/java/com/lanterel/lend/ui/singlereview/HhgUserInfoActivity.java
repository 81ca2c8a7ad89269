/*
 * Shows a fixed layout and closes when the left_img view is tapped. BaseActivity drives it through
 * getLayoutId and initListener, and no other step is overridden here.
 */
package com.lanterel.lend.ui.singlereview;

import android.view.View;

import com.lanterel.lend.R;
import com.lanterel.lend.base.BaseActivity;

/**
 * 额度页的"我的"页
 */
public class HhgUserInfoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_hhg_user_info;
    }

    @Override
    public void initListener() {
        findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
