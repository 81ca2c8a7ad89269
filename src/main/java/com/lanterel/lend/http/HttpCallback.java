package com.lanterel.lend.http;

import rx.Observable;
import rx.Subscriber;

/**
 * 请求回调: onStart 在请求发出前调用，之后 onSuccess 或 onError 二者之一在主线程回调
 */
public abstract class HttpCallback<T> {

  protected void onStart() {

  }

  protected abstract void onSuccess(T data);

  /**
   * code 是 ApiException 带回的 returnCode；网络失败等其他异常为 -1
   */
  protected abstract void onError(String message, int code);

  /**
   * 由 BasePresenter.request 调用，observable 已经过 RxLifecycle.bindUntilEvent 处理
   */
  public void subscribe(Observable<T> observable) {
    // Runs on the caller's thread before the subscription starts.
    onStart();
    observable.subscribe(new Subscriber<T>() {
      // A stream that completes without onNext calls neither onSuccess nor onError.
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        HttpCallback.this.onError(e.getMessage(), e instanceof ApiException ? ((ApiException) e).getCode() : -1);
      }

      @Override
      public void onNext(T t) {
        onSuccess(t);
      }
    });
  }
}
