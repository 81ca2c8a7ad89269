/*
 * Base presenter for the MVP pages. It holds the attached view and one PublishSubject per
 * presenter. request binds each API call to that subject, and detachView emits DESTROY on it so
 * the bound calls stop before their callbacks reach a dead page. The static create builds the
 * presenter for a page class from that class's generic argument.
 */
package com.lanterel.lend.base;

import com.lanterel.lend.bean.BaseResponse;
import com.lanterel.lend.http.ActivityLifeCycleEvent;
import com.lanterel.lend.http.HttpCallback;
import com.lanterel.lend.http.RxLifecycle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Presenter 基类: 持有 view，并把请求绑定到页面生命周期，页面销毁后不再回调
 */
public class BasePresenter<V extends BaseView> {

    protected V mView;

    /**
     * One subject per presenter instance, so destroying one page only cuts the requests of its own
     * presenter.
     */
    private final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    /**
     * 按页面类的泛型参数 (如 BaseActivity<XPresenter>) 创建 presenter，未指定泛型时为 null
     */
    static <P extends BasePresenter> P create(Class<?> viewClass) {
        // Only the direct superclass is inspected. For example, if class A extends an activity
        // that itself extends BaseActivity<XPresenter>, A's superclass is not parameterized and
        // null is returned.
        Type type = viewClass.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            // Takes the first type argument and needs a no-argument constructor. Failures,
            // including a type argument that is not a plain class, are rethrown unchecked and
            // crash page creation.
            return (P) ((Class) ((ParameterizedType) type).getActualTypeArguments()[0]).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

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
        // The DESTROY binding is applied before the callback subscribes, so onSuccess and onError
        // only run while the page is alive.
        callback.subscribe(observable.compose(RxLifecycle.<T>bindUntilEvent(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)));
    }
}
