package com.lanterel.lend.base;

import com.lanterel.lend.bean.BaseResponse;
import com.lanterel.lend.http.ActivityLifeCycleEvent;
import com.lanterel.lend.http.HttpCallback;
import com.lanterel.lend.http.RxLifecycle;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Presenter 基类: 持有 view，并把请求绑定到页面生命周期，页面销毁后不再回调
 */
public class BasePresenter<V extends BaseView> {

    protected V mView;

    private final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    public void attachView(V view) {
        mView = view;
    }

    /**
     * 页面销毁时由 BaseActivity/BaseFragment 调用，结束所有未完成的请求
     */
    public void detachView() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
    }

    /**
     * 发起请求: returnCode 不是 "200" 时走 callback.onError
     */
    protected <T> void request(Observable<BaseResponse<T>> observable, HttpCallback<T> callback) {
        callback.subscribe(observable.compose(RxLifecycle.<T>bindUntilEvent(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)));
    }
}
