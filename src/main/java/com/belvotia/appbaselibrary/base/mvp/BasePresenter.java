/*
 * Holds the view a presenter talks to, plus a subscription group that FZBasePresenterFragment
 * clears in onDestroy.
 */
package com.belvotia.appbaselibrary.base.mvp;

import rx.subscriptions.CompositeSubscription;

/**
 * @Description Presenter基类, 持有View和本Presenter的订阅
 */
public class BasePresenter<V> implements IBasePresenter {

    protected V mView;

    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    public BasePresenter(V view) {
        mView = view;
    }
}
