/*
 * Creates the presenter in onCreate, before any view exists, so it is ready by onCreateView and
 * onLazyLoad, and clears the presenter's subscriptions when the fragment is destroyed.
 */
package com.belvotia.appbaselibrary.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belvotia.appbaselibrary.base.FZBaseViewPagerFragment;

/**
 * @Description MVP的Fragment基类, 在onCreate中创建Presenter
 */
public abstract class FZBasePresenterFragment<P extends BasePresenter> extends FZBaseViewPagerFragment {

    protected P mPresenter;

    protected abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // clear unsubscribes every current subscription but leaves the group usable.
            mPresenter.mSubscriptions.clear();
        }
    }
}
