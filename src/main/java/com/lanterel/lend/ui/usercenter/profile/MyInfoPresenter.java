/*
 * Runs the personal page's three server calls: avatar save, profile load and logout. Each
 * serializes a few pairs into a UTF-8 JSON body and passes the ApiService call plus an
 * HttpCallback to BasePresenter.request. Results go back to the UserInfoView. The avatar and
 * profile calls report errors only as a toast, while logout notifies the view either way.
 */
package com.lanterel.lend.ui.usercenter.profile;

import android.util.Pair;

import com.lanterel.lend.base.BasePresenter;
import com.lanterel.lend.http.ApiClient;
import com.lanterel.lend.http.HttpCallback;
import com.lanterel.lend.ui.usercenter.bean.MyInfoBean;
import com.lanterel.lend.ui.usercenter.contract.UserInfoContract;
import com.lanterel.lend.utils.JsonUtils;
import com.lanterel.lend.utils.SpUtils;
import com.lanterel.lend.utils.toast.ToastHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc   : 我的页面Presenter
 */

public class MyInfoPresenter extends BasePresenter<UserInfoContract.UserInfoView> {


    /**
     * 上传头像的接口
     */
    public void updateAvatar(String avatarUrl) {
        // Reuses the nickname-saving endpoint with nickName left empty and the new avatar URL in
        // userAvatar.
        String json = JsonUtils.toJson(
                Pair.create("accountId", SpUtils.getString("uid")),
                Pair.create("nickName", ""),
                Pair.create("userAvatar", avatarUrl));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(ApiClient.getApiService().saveNickname(body), new HttpCallback() {
            @Override
            protected void onStart() {

            }

            @Override
            protected void onSuccess(Object data) {
                mView.onAvatarSaved();
            }

            @Override
            protected void onError(String message, int code) {
                ToastHelper.showToast(message);
            }
        });

    }

    /**
     * 获取用户信息接口
     */
    public void loadUserInfo() {
        // The cached uid fills both accountId and loginAccountId, so the profile requested is the
        // logged-in user's own.
        String json = JsonUtils.toJson(
                Pair.create("accountId", SpUtils.getString("uid")),
                Pair.create("loginAccountId", SpUtils.getString("uid")));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(ApiClient.getApiService().queryPersonalCommunityHome(body), new HttpCallback<MyInfoBean>() {
            @Override
            protected void onStart() {

            }

            @Override
            protected void onSuccess(MyInfoBean response) {
                mView.showUserInfo(response);
            }

            @Override
            protected void onError(String message, int code) {
                ToastHelper.showToast(message);
            }
        });
    }


    public void logout() {
        //校验Token
        String json = JsonUtils.toJson(Pair.create("token", SpUtils.getString("CACHE_ACCOUNT_TOKEN")));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        request(ApiClient.getApiService().logout(body), new HttpCallback<Object>() {
            @Override
            protected void onStart() {

            }

            @Override
            protected void onSuccess(Object response) {
                mView.onLoggedOut();
            }

            @Override
            protected void onError(String message, int code) {
                // Errors call onLoggedOut too, so the view gets the same notice whether or not the
                // server accepted the logout.
                mView.onLoggedOut();
            }
        });
    }
}
