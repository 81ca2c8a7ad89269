package com.lanterel.lend.ui.main.presenter;

import com.lanterel.lend.base.BasePresenter;
import com.lanterel.lend.http.ApiClient;
import com.lanterel.lend.http.HttpCallback;
import com.lanterel.lend.ui.main.bean.UpdateBean;
import com.lanterel.lend.ui.main.contract.UpdateContract;
import com.lanterel.lend.utils.JsonUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Asks the newest app version; the view compares it with the installed one.
 */
public class UpdatePresenter extends BasePresenter<UpdateContract.UpdateView> {

    /**
     * The body is an empty JSON object. A failed check is silent: the app simply runs on.
     */
    public void checkUpdate() {
        // JsonUtils.toJson() with no pairs gives "{}". The media type names UTF-8, so RequestBody
        // encodes the JSON text as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson());
        request(ApiClient.getApiService().queryAppVersion(body),
                new HttpCallback<UpdateBean>() {
                    @Override
                    protected void onSuccess(UpdateBean data) {
                        mView.onUpdateChecked(data);
                    }

                    // Errors are dropped here: the view gets no call, so nothing is shown and the
                    // current screen stays as it is.
                    @Override
                    protected void onError(String msg, int code) {
                    }
                });
    }
}
