/*
 * Runs the home screen's requests and reports each result to the attached view. Every method
 * serializes its parameters into a JSON body, sends it through request with an HttpCallback, and
 * forwards success to one of the view's show methods. Errors call hideLoading, and every load
 * except loadHomeProducts also toasts the message. The view chains banners, zones, roll messages,
 * loan and products by calling the next load from each show callback, so a failed step ends the
 * chain.
 */
package com.lanterel.lend.ui.home.presenter;

import android.util.Pair;

import com.lanterel.lend.base.BasePresenter;
import com.lanterel.lend.http.ApiClient;
import com.lanterel.lend.http.HttpCallback;
import com.lanterel.lend.ui.home.bean.HomeBanner;
import com.lanterel.lend.ui.home.bean.HomeLoanBean;
import com.lanterel.lend.ui.home.bean.HomeProductBean;
import com.lanterel.lend.ui.home.bean.JinGangBean;
import com.lanterel.lend.ui.home.bean.ProductDetail;
import com.lanterel.lend.ui.home.bean.RollMsgBean;
import com.lanterel.lend.ui.home.contract.HomeContract;
import com.lanterel.lend.utils.JsonUtils;
import com.lanterel.lend.utils.toast.ToastHelper;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomePresenter extends BasePresenter<HomeContract.HomeView> {
    /**
     * Fetches one tapped product's detail. The callback keeps type and passes it back unchanged,
     * so the view can choose tracking or the dialog.
     */
    public void loadProductDetail(String productId, int type) {
        String json = JsonUtils.toJson(Pair.create("productId", productId));
        // OkHttp encodes the JSON string with the charset named in this media type, here UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(ApiClient.getApiService().queryProductDetail(body),
                new HttpCallback<ProductDetail>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void onSuccess(ProductDetail data) {
                        mView.showProductDetail(data, type);
                    }

                    @Override
                    protected void onError(String msg, int code) {
                        // Sets the no-wifi empty view, then toasts the server message.
                        mView.hideLoading();
                        ToastHelper.showToast(msg);
                    }
                });
    }

    /**
     * First request of the chain, with bannerType "1". Success passes the list, which may be null
     * or empty, to showBanners, and showBanners continues the chain either way.
     */
    public void loadBanners() {
        String json = JsonUtils.toJson(Pair.create("bannerType", "1"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(ApiClient.getApiService().queryHomeBanner(body),
                new HttpCallback<List<HomeBanner>>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void onError(String msg, int code) {
                        // An error here stops the chain before any other section is requested.
                        mView.hideLoading();
                        ToastHelper.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(List<HomeBanner> data) {
                        mView.showBanners(data);
                    }
                });
    }

    /**
     * Second step, with zoneType "1". The result goes to showJinGang, which then requests the roll
     * messages.
     */
    public void loadJinGang() {
        String json = JsonUtils.toJson(Pair.create("zoneType", "1"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(ApiClient.getApiService().queryHomeTopWoolen(body),
                new HttpCallback<List<JinGangBean>>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void onError(String msg, int code) {
                        mView.hideLoading();
                        ToastHelper.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(List<JinGangBean> data) {
                        mView.showJinGang(data);
                    }
                });
    }

    /**
     * Third step, with messageType "2". showRollMsgs then requests the loan section.
     */
    public void loadRollMessages() {
        String json = JsonUtils.toJson(Pair.create("messageType", "2"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(ApiClient.getApiService().queryHomeRoll(body),
                new HttpCallback<List<RollMsgBean>>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void onError(String msg, int code) {
                        mView.hideLoading();
                        ToastHelper.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(List<RollMsgBean> data) {
                        mView.showRollMsgs(data);
                    }
                });
    }

    /**
     * Last step: asks for page 1, with page size 10, of the list labelled by lableName.
     * HomeFragment's footer rule compares against this same size.
     */
    public void loadHomeProducts() {
        String json = JsonUtils.toJson(Pair.create("lableName", "今日推荐"),
                Pair.create("phoneNum", ""),
                Pair.create("pageIndex", "1"),
                Pair.create("pageSize", "10"),
                Pair.create("fourFlag", "1"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(ApiClient.getApiService().queryProductByLabel(body),
                new HttpCallback<HomeProductBean>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void onSuccess(HomeProductBean data) {
                        // Dismisses the global loading shown by showLoading(""), on both success
                        // and error.
                        mView.dismissLoading();
                        // A null body stops here after loading is closed. A null or empty list
                        // also shows nothing, so showProducts runs only with at least one product.
                        if (data == null) {
                            return;
                        }
                        if (data.list != null && data.list.size() > 0) {
                            mView.showProducts(data.list);
                        }
                    }

                    // No toast here, unlike the other loads; the view only sets the empty view and
                    // closes the global loading.
                    @Override
                    protected void onError(String msg, int code) {
                        mView.hideLoading();
                        mView.dismissLoading();
                    }
                });
    }

    /**
     * Fourth step, with zoneType "2" on the main-zone call. showLoan accepts null data and still
     * adds the hot marker and requests the products.
     */
    public void loadHomeLoan() {
        String json = JsonUtils.toJson(Pair.create("zoneType", "2"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(ApiClient.getApiService().queryHomeMainZone(body),
                new HttpCallback<HomeLoanBean>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void onSuccess(HomeLoanBean data) {
                        mView.showLoan(data);
                    }

                    @Override
                    protected void onError(String msg, int code) {
                        mView.hideLoading();
                        ToastHelper.showToast(msg);
                    }
                });
    }
}
