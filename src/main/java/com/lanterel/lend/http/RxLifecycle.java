/*
 * Supplies an RxJava transformer that unwraps a BaseResponse into its data, turns non-200 return
 * codes into ApiException errors, and ends the stream once a chosen lifecycle event is published.
 * The screen owning lifecycleSubject must push its ActivityLifeCycleEvents into it for the cutoff
 * to fire.
 */
package com.lanterel.lend.http;

import android.text.TextUtils;

import com.lanterel.lend.bean.BaseResponse;
import com.lanterel.lend.events.MessageEvent;
import com.lanterel.lend.utils.SpUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import org.greenrobot.eventbus.EventBus;

public class RxLifecycle {

  public RxLifecycle() {

  }

  /**
   * untilEvent is the stage that ends the request, for example DESTROY. lifecycleSubject must be
   * the same subject the screen publishes its lifecycle events to.
   */
  public static <T> Observable.Transformer<BaseResponse<T>, T> bindUntilEvent(final ActivityLifeCycleEvent untilEvent, final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
    return new Observable.Transformer<BaseResponse<T>, T>() {
      @Override
      public Observable<T> call(Observable<BaseResponse<T>> observable) {
        // takeFirst emits the first matching event and then completes. Events published before
        // subscription are not seen, because a PublishSubject does not replay.
        Observable<ActivityLifeCycleEvent> compareLifecycleObservable =
                lifecycleSubject
                        .takeFirst(new Func1<ActivityLifeCycleEvent, Boolean>() {
                          @Override
                          public Boolean call(ActivityLifeCycleEvent event) {
                            return event.equals(untilEvent);
                          }
                        });


        return observable.flatMap(new Func1<BaseResponse<T>, Observable<T>>() {
          @Override
          public Observable<T> call(final BaseResponse<T> response) {

            // The return code is compared as a string, so only the exact text "200" counts as
            // success.
            if ("200".equals(response.getReturnCode())) {
              return just(response.getData());
            } else {

              if (TextUtils.isEmpty(response.getReturnCode())) {
                // With no return code, the error keeps its default code of -1.
                return Observable.error(new ApiException(response.getErrorMsg()));
              } else {
                // Code 5001 clears the cached account token and posts MessageEvent 23 before the
                // error is emitted.
                if (response.getReturnCode().equals("5001")){
                  SpUtils.putString("CACHE_ACCOUNT_TOKEN", "");
                  EventBus.getDefault().post(new MessageEvent(23));}
                return Observable.error(new ApiException(response.getErrorMsg(), Integer.parseInt(response.getReturnCode())));
              }

            }
          }
        }).takeUntil(compareLifecycleObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread());
      }
    };
  }


  /**
   * Emits t once and then completes. It still emits when t is null, for example when getData()
   * returns null after the data key was removed in ApiClient.
   */
  private static <T> Observable<T> just(final T t) {

    return Observable.create(new Observable.OnSubscribe<T>() {
      @Override
      public void call(Subscriber<? super T> subscriber) {
        try {
          subscriber.onNext(t);
          subscriber.onCompleted();
        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    });
  }


}
