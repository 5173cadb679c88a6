/*
 * Callback pair for ProgressSubscriber: one call per item and one on failure.
 */
package com.belvotia.appnetworklibrary.progress;

/**
 * @Description 订阅者回调
 */
public interface SubscriberOnNextListener<T> {

    void onNext(T t);

    void onError(Throwable e);
}
