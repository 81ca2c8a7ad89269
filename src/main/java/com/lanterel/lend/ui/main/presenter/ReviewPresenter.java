package com.lanterel.lend.ui.main.presenter;

import android.util.Pair;

import com.lanterel.lend.base.BasePresenter;
import com.lanterel.lend.http.ApiClient;
import com.lanterel.lend.http.HttpCallback;
import com.lanterel.lend.ui.main.bean.ReviewBean;
import com.lanterel.lend.ui.main.contract.ReviewContract;
import com.lanterel.lend.utils.JsonUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Asks the app parameters of a channel; the splash screen decides by them where to go.
 */
public class ReviewPresenter extends BasePresenter<ReviewContract.ReviewView> {

    /**
     * The body is {"channel":channel}. Any failure reaches the view as onReviewError.
     */
    public void loadReview(String channel) {
        String json = JsonUtils.toJson(Pair.create("channel", channel));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(ApiClient.getApiService().queryAppParam(body),
                new HttpCallback<ReviewBean>() {
                    @Override
                    protected void onSuccess(ReviewBean data) {
                        mView.onReviewChecked(data);
                    }

                    @Override
                    protected void onError(String msg, int code) {
                        // Message and code are dropped; the view only learns that the check
                        // failed.
                        mView.onReviewError();
                    }
                });
    }
}
