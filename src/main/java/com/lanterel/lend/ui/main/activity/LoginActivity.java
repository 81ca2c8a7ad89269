/*
 * Phone-and-SMS-code sign-in screen that either logs in or registers, as the server decides.
 * Tapping the code button checks the phone length and asks the presenter to check the number;
 * onCheckPhone stores the mode in loginType and requests a code, and onCodeSent starts the
 * countdown. The two text watchers keep the login image clickable only while both fields are long
 * enough, and tapping it calls register or login by loginType. Either success callback tracks the
 * user, raises the login-changed flag, saves the user and closes the screen.
 */
package com.lanterel.lend.ui.main.activity;

import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.lanterel.lend.R;
import com.lanterel.lend.app.App;
import com.lanterel.lend.base.BaseActivity;
import com.lanterel.lend.ui.main.contract.LoginContract;
import com.lanterel.lend.ui.main.presenter.LoginPresenter;
import com.lanterel.lend.ui.main.bean.CheckPhoneBean;
import com.lanterel.lend.ui.main.bean.UserBean;
import com.lanterel.lend.utils.ChannelUtils;
import com.lanterel.lend.utils.SpUtils;
import com.lanterel.lend.utils.toast.ToastHelper;
import com.lanterel.lend.widget.ClearAbleEditText;
import com.lanterel.lend.widget.CountDownTextView;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/user/Login")
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.LoginView {

    @BindView(R.id.et_phone)
    ClearAbleEditText mEtPhone;
    @BindView(R.id.tv_verify)
    CountDownTextView mCountDown;
    @BindView(R.id.et_verify)
    EditText mEtCode;
    @BindView(R.id.iv_login)
    ImageView mLogin;

    // "0": register, "1": login
    private String loginType = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void attachPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public void initView() {
        // LIGHT_STATUS_BAR exists only from API 23, hence the version check; the flags let the
        // layout draw under the status bar with dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }

        mLogin.setClickable(false);

        // Both watchers re-evaluate the button after every edit, so deleting characters disables
        // it again.
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshLoginButton();
            }
        });
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshLoginButton();
            }
        });
    }

    @Override
    public void onCodeSent() {
        mCountDown.startCountDown();
        ToastHelper.showToast("短信验证码发送成功");
    }

    @OnClick({R.id.iv_close_login, R.id.iv_login, R.id.tv_verify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_login:
                finish();
                break;
            case R.id.iv_login:
                // loginType stays "1" unless onCheckPhone changed it, so without a prior code
                // request the login path is used; any other value does nothing.
                if(loginType.equals("0")){
                    mPresenter.register(mEtPhone.getText().toString(),mEtCode.getText().toString());
                }else if(loginType.equals("1")){
                    mPresenter.login(mEtPhone.getText().toString(),mEtCode.getText().toString());
                }
                break;
            case R.id.tv_verify:
                // Only a minimum of 11 characters is checked; longer input still goes on to
                // checkPhone.
                if (TextUtils.isEmpty(mEtPhone.getText().toString()) || mEtPhone.getText().toString().length() < 11){
                    ToastHelper.showToast("手机号不正确");
                    return;
                }
                mPresenter.checkPhone(mEtPhone.getText().toString());
                break;
        }
    }


    @Override
    public void onLoginSuccess(UserBean userBean) {
        ToastHelper.showToast("登录成功");
        // Analytics identity is set from the returned bean before the user is stored and the
        // screen finishes; onRegisterSuccess repeats the same steps.
        trackLogin(userBean);
        SpUtils.putBoolean("APP_LOGIN_STATUS_CHANGED", true);
        App.getConfigManager().saveUserInfo(userBean);

        finish();
    }

    @Override
    public void onRegisterSuccess(UserBean userBean) {
        ToastHelper.showToast("注册成功");
        trackLogin(userBean);
        SpUtils.putBoolean("APP_LOGIN_STATUS_CHANGED", true);
        App.getConfigManager().saveUserInfo(userBean);

        finish();
    }

    @Override
    public void onCheckPhone(CheckPhoneBean checkPhoneBean) {
        // onlyType "0" switches to register and requests a code with type "2"; any other value
        // selects login with type "8". The choice stays in loginType for the later tap on the
        // login image.
        if(checkPhoneBean.onlyType.equals("0")){
            loginType = "0";
            mPresenter.sendVerifyCode(mEtPhone.getText().toString(), "2");
        }else{
            loginType = "1";
            mPresenter.sendVerifyCode(mEtPhone.getText().toString(), "8");
        }
    }

    private void refreshLoginButton() {
        // Example: an 11-digit phone with a 3-digit code keeps the normal image and no clicks;
        // typing a fourth code digit switches to the enabled image and makes it clickable.
        if (mEtPhone.getText().toString().length() >= 11 && mEtCode.getText().toString().length() >= 4) {
            mLogin.setImageResource(R.drawable.ic_login_btn_enable);
            mLogin.setClickable(true);
        } else {
            mLogin.setImageResource(R.drawable.ic_login_btn_normal);
            mLogin.setClickable(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the user to the SensorsDataAPI analytics SDK in three steps: super properties with
     * user id, channel and first-launch time, then a user profile, then login with the account id.
     * The two JSON blocks are caught separately so a failure building one still lets the other and
     * the final login call run.
     */
    private void trackLogin(UserBean userBean) {
        try {
            JSONObject otherProperty = new JSONObject();
            otherProperty.put("lzj_user_id", userBean.accountId);
            otherProperty.put("Lzj_Newchannel", ChannelUtils.getChannel(App.getAppContext()));
            // APP_START_UP_TIME is written once by SplashActivity on first launch; the empty
            // default covers a missing value.
            otherProperty.put("Lzj_Startuptime", SpUtils.getString("APP_START_UP_TIME", ""));
            SensorsDataAPI.sharedInstance(App.getAppContext()).registerSuperProperties(otherProperty);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject otherProperty = new JSONObject();
            otherProperty.put("registSource", userBean.appChannelName);
            otherProperty.put("lzj_user_id", userBean.accountId);
            otherProperty.put("nick", userBean.nikeName);
            otherProperty.put("phoneNumber", userBean.phoneNum);
            otherProperty.put("registDate", userBean.createTime);
            otherProperty.put("Lzj_Newchannel", ChannelUtils.getChannel(App.getAppContext()));
            SensorsDataAPI.sharedInstance().profileSet(otherProperty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance(App.getAppContext()).login(userBean.accountId);
    }

}
