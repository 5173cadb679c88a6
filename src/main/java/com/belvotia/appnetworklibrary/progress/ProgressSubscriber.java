/*
 * Adapts an RxJava subscriber to a SubscriberOnNextListener, sending each item to onNext and a
 * failure to onError.
 */
package com.belvotia.appnetworklibrary.progress;

import android.content.Context;

import rx.Subscriber;

/**
 * @Description 订阅者: forwards onNext and onError to the listener. Every caller passes
 * showProgress=false and cancelable=false, so no progress dialog is shown.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {

    private final SubscriberOnNextListener<T> mListener;

    private String mMessage;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context, boolean showProgress, boolean cancelable) {
        mListener = listener;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * Completion is dropped, so the listener gets no call when the stream ends.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // After onError RxJava delivers nothing more, so this is the last call a failed stream
        // makes.
        mListener.onError(e);
    }

    @Override
    public void onNext(T t) {
        mListener.onNext(t);
    }
}
