/*
 * Lets the user edit a text description and hand it back to the caller. initData pre-fills the
 * field from the "DES" extra, and the save button returns the text under "RESULT" with RESULT_OK
 * before finishing.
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

/**
 * 注释:修改消费的缘由
 */
public class ModifyDescriptionActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save_note)
    TextView tvSaveNote;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_description;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras is null when the caller passed no extras, and then the field starts empty; a
        // missing "DES" key gives null, which the EditText shows as empty text.
        if (bundle != null){
            etDescription.setText(bundle.getString("DES"));
            // Puts the cursor after the pre-filled text so typing appends to it rather than
            // inserting at the start.
            etDescription.setSelection(etDescription.getText().length());
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_save_note, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaving this way sets no result, so the caller receives RESULT_CANCELED and
                // keeps its old text.
                onBackPressed();
                break;
            case R.id.tv_save_note:
                // Only zero-length text is rejected; a description made of spaces passes.
                if (TextUtils.isEmpty(etDescription.getText().toString())){
                    ToastHelper.showToast("记录信息为空");
                    return;
                }
                // Disabling the button stops a second tap from setting the result again while
                // finish is pending.
                tvSaveNote.setEnabled(false);
                Intent mIntent = new Intent();
                mIntent.putExtra("RESULT", etDescription.getText().toString());
// 设置结果，并进行传送
                this.setResult(RESULT_OK, mIntent);
                finish();
                break;
            case R.id.iv_clear:
                // Only empties the field; nothing is returned until save is tapped.
                etDescription.setText("");
                break;
            default:
                break;
        }
    }
}
