/*
 * Sends a nickname change through the same saveNickname endpoint that MyInfoPresenter uses for
 * avatars. The JSON body holds accountId (the cached uid), the new nickName and an empty
 * userAvatar. On success the view's onSaveSuccess runs; on failure only a toast with the server
 * message appears and the view is not told.
 */
package com.lanterel.lend.ui.usercenter.profile;

import android.util.Pair;

import com.lanterel.lend.base.BasePresenter;
import com.lanterel.lend.http.ApiClient;
import com.lanterel.lend.http.HttpCallback;
import com.lanterel.lend.ui.usercenter.contract.NicknameContract;
import com.lanterel.lend.utils.JsonUtils;
import com.lanterel.lend.utils.SpUtils;
import com.lanterel.lend.utils.toast.ToastHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc  修改昵称
 */

public class ModifyNicknamePresenter extends BasePresenter<NicknameContract.NicknameView> {

    public void updateNickname(String newName){
        //更改昵称的接口
        String json = JsonUtils.toJson(
                Pair.create("accountId", SpUtils.getString("uid")),
                Pair.create("nickName", newName),
                Pair.create("userAvatar", ""));
        // Serialized pairs go out as a UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(ApiClient.getApiService().saveNickname(body), new HttpCallback() {
            @Override
            protected void onStart() {

            }

            @Override
            protected void onSuccess(Object data) {
                mView.onSaveSuccess();
            }

            @Override
            protected void onError(String message, int code) {
                ToastHelper.showToast(message);
            }
        });
    }
}
