/*
 * Sends the loan screen's three requests, for the product list, the popular labels and a product
 * detail, and routes each typed result to the view. Each method follows the same path: build JSON
 * text with JsonUtils, wrap it as a UTF-8 JSON RequestBody, and hand the service call plus an
 * HttpCallback to the inherited request method. On success the parsed bean goes straight to mView.
 * A failed list request only hides the progress indicator, while failed label and detail requests
 * show a toast. No state is kept between calls, so they can be made in any order.
 */
package com.lanterel.lend.ui.loan.presenter;

import android.util.Pair;

import com.lanterel.lend.base.BasePresenter;
import com.lanterel.lend.http.ApiClient;
import com.lanterel.lend.http.HttpCallback;
import com.lanterel.lend.ui.home.bean.ProductDetail;
import com.lanterel.lend.ui.loan.contract.LoanProductContract;
import com.lanterel.lend.ui.loan.bean.LoanProductListBean;
import com.lanterel.lend.ui.loan.bean.PopLabelBean;
import com.lanterel.lend.utils.JsonUtils;
import com.lanterel.lend.utils.toast.ToastHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoanProductPresenter extends BasePresenter<LoanProductContract.LoanProductView> {

    /**
     * 通过传入查询条件获取列表
     */
    public void fetchProductList(String sort, String amount, String loanDate, String labelType,String currentPage,String pageSize) {
        // The pair names sort, amount, loanDate, labelType, currentPage and pageSize label the six
        // arguments in the request JSON. No argument is checked or converted here.
        String requestJson = JsonUtils.toJson(
                Pair.create("sort", sort),
                Pair.create("amount", amount),
                Pair.create("loanDate", loanDate),
                Pair.create("labelType", labelType),
                Pair.create("currentPage", currentPage),
                Pair.create("pageSize", pageSize)
        );

        // Wraps the JSON text with a UTF-8 JSON media type so the service call can send it as the
        // request body.
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        requestJson);

        // The empty onStart means nothing changes on screen when the call begins.
        request(ApiClient.getApiService().queryAllProductInfo(body), new HttpCallback<LoanProductListBean>() {
            @Override
            protected void onStart() {
            }

            @Override
            protected void onSuccess(LoanProductListBean loanProductListBean) {
                // The whole page bean, paging fields included, goes to the view unchanged.
                mView.showProductList(loanProductListBean);
            }

            @Override
            protected void onError(String errorMsg, int code) {
                // On failure only the progress indicator is hidden. Unlike the other two requests,
                // no toast shows errorMsg here, and code is not used.
                mView.hideProgress();
            }
        });
    }

    /**
     * 获取商品标签
     */
    public void fetchPopLabels() {
        // The label query takes no parameters, so the body is an empty string under the JSON media
        // type.
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        "");

        request(ApiClient.getApiService().queryAllTags(body), new HttpCallback<PopLabelBean>() {
            @Override
            protected void onStart() {
            }

            @Override
            protected void onSuccess(PopLabelBean popLabelBean) {
                // All four label lists arrive together in one PopLabelBean.
                mView.showPopLabel(popLabelBean);
            }

            @Override
            protected void onError(String errorMsg, int code) {
                // A failure shows only as a toast of errorMsg, and the view is not told.
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * 获取产品详情
     */
    public void fetchProductDetail(String productId) {
        // Only productId is sent, in the same body shape that
        // SearchProductPresenter.fetchProductDetail builds.
        String requestJson = JsonUtils.toJson(
                Pair.create("productId", productId)
        );

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
        request(ApiClient.getApiService().queryProductDetail(body), new HttpCallback<ProductDetail>() {
            @Override
            protected void onStart() {
            }

            @Override
            protected void onSuccess(ProductDetail productDetail) {
              // ProductDetail comes from the home package, so the loan and search screens share
              // one detail model.
              mView.showProductDetail(productDetail);
            }

            @Override
            protected void onError(String errorMsg, int code) {
                ToastHelper.showToast(errorMsg);
            }
        });
    }
}
