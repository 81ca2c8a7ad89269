/*
 * Edits a bill amount and returns it to the caller as a result. The starting value comes from the
 * "BILLING_AMOUNT" extra. Save returns the text under "RESULT" with RESULT_OK, and the back icon
 * leaves without setting a result.
 */
package com.lanterel.lend.ui.basestation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanterel.lend.R;
import com.lanterel.lend.base.BaseActivity;
import com.lanterel.lend.utils.toast.ToastHelper;

public class ModifyBillingAmountActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save_note)
    TextView tvSaveNote;
    @BindView(R.id.et_billing_amount)
    EditText etBillingAmount;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_billing_amount;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras the field starts empty.
        if (bundle != null) {
            etBillingAmount.setText(bundle.getString("BILLING_AMOUNT"));
            // Puts the cursor after the loaded text so typing continues at the end.
            etBillingAmount.setSelection(etBillingAmount.getText().length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.iv_back, R.id.tv_save_note, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save_note:
                // Rejects only empty text and keeps the screen open with a toast. Any non-empty
                // text, numeric or not, is accepted.
                if (TextUtils.isEmpty(etBillingAmount.getText().toString())) {
                    ToastHelper.showToast("记录信息为空");
                    return;
                }
                // Disabled before finish so a second tap cannot set the result again.
                tvSaveNote.setEnabled(false);
                Intent intent = new Intent();
                intent.putExtra("RESULT", etBillingAmount.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_back:
                // No result is set on this path, so the caller receives RESULT_CANCELED.
                onBackPressed();
                break;
            case R.id.iv_clear:
                // Clears the field; nothing is returned until save is pressed.
                etBillingAmount.setText("");
                break;
        }
    }

}
