/*
 * Backs the search screen with three separate requests: keyword search, product detail and hot
 * search terms. Each builds a JSON body from name/value pairs, wraps it as a UTF-8 JSON
 * RequestBody and passes the service call with an HttpCallback to the inherited request method.
 * Successful results go to the matching SearchResultView method. Every failure shows errorMsg as a
 * toast and leaves the view untouched. The detail request is built the same way as the one in
 * LoanProductPresenter, so both screens receive the same ProductDetail type.
 */
package com.lanterel.lend.ui.loan.presenter;

import android.util.Pair;

import com.lanterel.lend.base.BasePresenter;
import com.lanterel.lend.http.ApiClient;
import com.lanterel.lend.http.HttpCallback;
import com.lanterel.lend.ui.home.bean.ProductDetail;
import com.lanterel.lend.ui.loan.contract.SearchContract;
import com.lanterel.lend.ui.loan.bean.HotSearchProductBean;
import com.lanterel.lend.ui.loan.bean.SearchProductBean;
import com.lanterel.lend.utils.JsonUtils;
import com.lanterel.lend.utils.toast.ToastHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SearchProductPresenter extends BasePresenter<SearchContract.SearchResultView> {

    /**
     * 搜索产品
     */
    public void searchProducts(String keyWords) {
        // keyWords is sent exactly as given. Nothing here trims it or checks it for empty, so
        // blank input still triggers a request.
        String requestJson = JsonUtils.toJson(
                Pair.create("keyWords", keyWords)
        );

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
        request(ApiClient.getApiService().searchBarKeyWords(body), new HttpCallback<SearchProductBean>() {
            @Override
            protected void onStart() {
            }

            @Override
            protected void onSuccess(SearchProductBean searchProductBean) {
               // The result bean goes to the view unchanged, whatever searchBarList holds.
               mView.showSearchResult(searchProductBean);
            }

            @Override
            protected void onError(String errorMsg, int code) {
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * 获取产品详情
     */
    public void fetchProductDetail(String productId) {
        // Only productId is sent, matching the loan screen's detail request.
        String requestJson = JsonUtils.toJson(
                Pair.create("productId", productId)
        );

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),requestJson);

        request(ApiClient.getApiService().queryProductDetail(body), new HttpCallback<ProductDetail>() {
            @Override
            protected void onStart() {
            }

            @Override
            protected void onSuccess(ProductDetail productDetail) {
                mView.showProductDetail(productDetail);
            }

            @Override
            protected void onError(String errorMsg, int code) {
                ToastHelper.showToast(errorMsg);
            }
        });
    }



    /**
     * 获取热词
     */
    public void fetchHotSearch() {
        // The seartchType value is fixed at "1" rather than passed in, so every call sends the
        // same request body.
        String requestJson = JsonUtils.toJson(
                Pair.create("seartchType", "1")
        );

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        requestJson);

        request(ApiClient.getApiService().queryHotSearch(body), new HttpCallback<HotSearchProductBean>() {
            @Override
            protected void onStart() {
            }

            @Override
            protected void onSuccess(HotSearchProductBean hotSearchProductBean) {
                // The entries go to the view as returned; no field of any entry is read here.
                mView.showHotSearch(hotSearchProductBean);
            }

            @Override
            protected void onError(String errorMsg, int code) {
                // As with the other requests, code is not used and only errorMsg is shown.
                ToastHelper.showToast(errorMsg);
            }
        });
    }
}
