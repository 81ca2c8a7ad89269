/*
 * Shows the record layout, reads the record type from the launching intent into a field, and
 * closes when left_img is tapped.
 */
package com.lanterel.lend.ui.singlereview;

import android.view.View;

import com.lanterel.lend.R;
import com.lanterel.lend.base.BaseActivity;

/**
 * 额度页的记录页，extra "type" 为记录类型(额度页传 1: 借款记录)
 */
public class LoanRecordActivity extends BaseActivity {
    int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_record;
    }

    @Override
    public void initData() {
        // When the intent carries no "type" extra, the default of 1 is used.
        type = getIntent().getIntExtra("type", 1);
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
