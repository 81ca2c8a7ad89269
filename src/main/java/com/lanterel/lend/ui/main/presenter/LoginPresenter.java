/*
 * Runs the phone login and registration flow against the API. Each method builds a JSON body from
 * name and value pairs, sends the request through BasePresenter.request so it ends with the page,
 * and hands success to the matching LoginView callback. On error, each method shows the server
 * message as a toast and ignores the code. The view decides the next step from the phone check
 * result.
 */
package com.lanterel.lend.ui.main.presenter;

import android.util.Pair;

import com.lanterel.lend.app.App;
import com.lanterel.lend.base.BasePresenter;
import com.lanterel.lend.http.ApiClient;
import com.lanterel.lend.http.HttpCallback;
import com.lanterel.lend.ui.main.bean.CheckPhoneBean;
import com.lanterel.lend.ui.main.bean.UserBean;
import com.lanterel.lend.ui.main.contract.LoginContract;
import com.lanterel.lend.utils.ChannelUtils;
import com.lanterel.lend.utils.JsonUtils;
import com.lanterel.lend.utils.toast.ToastHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 登录/注册: 先查手机号是否已注册，再按结果发对应类型的验证码，最后登录或注册
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginView> {

    /**
     * 验证手机号，结果交给 view 决定注册还是登录
     */
    public void checkPhone(String phone) {
        // The result goes unchanged to the view, which decides whether to register or log in from
        // it.
        request(ApiClient.getApiService().checkPhoneNum(body(Pair.create("phoneNum", phone))),
                new HttpCallback<CheckPhoneBean>() {
                    @Override
                    protected void onSuccess(CheckPhoneBean data) {
                        mView.onCheckPhone(data);
                    }

                    @Override
                    protected void onError(String message, int code) {
                        ToastHelper.showToast(message);
                    }
                });
    }

    /**
     * 发送验证码，type "2" 注册、"8" 登录
     */
    public void sendVerifyCode(String phone, String type) {
        // The caller passes the type that matches the check result. The body only carries it, with
        // no check here.
        request(ApiClient.getApiService().sendSmsCode(body(Pair.create("phoneNum", phone), Pair.create("type", type))),
                new HttpCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        mView.onCodeSent();
                    }

                    @Override
                    protected void onError(String message, int code) {
                        ToastHelper.showToast(message);
                    }
                });
    }

    public void login(String phone, String code) {
        request(ApiClient.getApiService().login(body(Pair.create("phoneNum", phone), Pair.create("smsCode", code))),
                new HttpCallback<UserBean>() {
                    @Override
                    protected void onSuccess(UserBean data) {
                        // The user is only passed to the view. Saving it to local storage is left
                        // to the view.
                        mView.onLoginSuccess(data);
                    }

                    @Override
                    protected void onError(String message, int code) {
                        ToastHelper.showToast(message);
                    }
                });
    }

    /**
     * 注册时带上渠道名
     */
    public void register(String phone, String code) {
        // Unlike login, registration also sends the channel name of this install.
        request(ApiClient.getApiService().register(body(Pair.create("phoneNum", phone), Pair.create("smsCode", code),
                Pair.create("appChannelName", ChannelUtils.getChannel(App.getAppContext())))),
                new HttpCallback<UserBean>() {
                    @Override
                    protected void onSuccess(UserBean data) {
                        mView.onRegisterSuccess(data);
                    }

                    @Override
                    protected void onError(String message, int code) {
                        ToastHelper.showToast(message);
                    }
                });
    }

    @SafeVarargs
    private static RequestBody body(Pair<String, String>... pairs) {
        // JsonUtils turns the pairs into the JSON text, which is sent with the JSON UTF-8 media
        // type. SafeVarargs allows the generic Pair varargs without a warning.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(pairs));
    }
}
