/*
 * Lets the user edit a nickname: initView pre-fills the EditText from the "nickName" intent extra
 * and enables the save text only while the trimmed input is non-empty. Tapping save runs
 * submitNickname, which rejects empty or digit-containing input with a toast and otherwise hands
 * the text to the presenter's updateNickname. onSaveSuccess, the NicknameView callback, returns
 * the text to the caller as the "Result" extra, posts a MessageEvent on the default EventBus and
 * closes the screen.
 */
package com.lanterel.lend.ui.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanterel.lend.R;
import com.lanterel.lend.base.BaseActivity;
import com.lanterel.lend.events.MessageEvent;
import com.lanterel.lend.ui.usercenter.contract.NicknameContract;
import com.lanterel.lend.ui.usercenter.profile.ModifyNicknamePresenter;
import com.lanterel.lend.utils.toast.ToastHelper;

import org.greenrobot.eventbus.EventBus;

//修改昵称页面
public class ModifyNicknameActivity extends BaseActivity<ModifyNicknamePresenter> implements NicknameContract.NicknameView {
    @BindView(R.id.et_nick)
    EditText mNick;
    @BindView(R.id.tv_save_nick)
    TextView mSave;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_nickname_layout;
    }

    @Override
    public void attachPresenter() {
        // Registers this activity with the presenter so it has a NicknameView to report to.
        mPresenter.attachView(this);
    }

    @Override
    public void initView() {
        mNick.setText(getIntent().getStringExtra("nickName"));
        // Puts the cursor after the pre-filled text, so typing appends.
        mNick.setSelection(mNick.getText().toString().length());
        //设置输入监听
        mNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入框长度大于0则保存按钮可点击
                if (mNick.getText().toString().trim().length() > 0) {
                    mSave.setEnabled(true);
                    mSave.setTextColor(getResources().getColor(R.color.color_54C38F));
                } else {
                    mSave.setEnabled(false);
                    mSave.setTextColor(getResources().getColor(R.color.color_E1E1E1));

                }

            }
        });

    }

    //保存昵称成功
    //发送昵称更新通知，结束页面
    @Override
    public void onSaveSuccess() {
        Intent intent = new Intent();
        intent.putExtra("Result", mNick.getText().toString());
        // RESULT_OK with the new text lets an activity that started this one for a result read the
        // nickname from "Result".
        setResult(Activity.RESULT_OK, intent);
        ToastHelper.showToast("修改昵称成功");
        EventBus.getDefault().post(new MessageEvent(34, "1004", ""));
        finish();
    }

    //保存昵称
    //不能为空和带数字
    public void submitNickname() {
        // The empty check is on the untrimmed text; the digit check below runs only on non-empty
        // input.
        if (TextUtils.isEmpty(mNick.getText().toString())) {
            ToastHelper.showToast("昵称不能为空");
            return;
        }
        if (containsDigit(mNick.getText().toString())) {//带有数字
            ToastHelper.showToast("昵称不可以有数字哦");
            return;
        }
        mPresenter.updateNickname(mNick.getText().toString());
    }

    /**
     * Scans characters until the first one Character.isDigit accepts, which includes non-ASCII
     * digits; "ab3" returns true and "" returns false.
     */
    public static boolean containsDigit(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.tv_save_nick, R.id.iv_clear, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            //保存
            case R.id.tv_save_nick:
                submitNickname();
                break;
            //清除昵称
            case R.id.iv_clear:
                // Setting empty text fires afterTextChanged, which disables the save button.
                mNick.setText("");
                break;
            //返回
            case R.id.iv_back:
                finish();
                break;
        }
    }
    @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, hence the version check; the layout flag
        // lets content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
    }
}
