/*
 * Tracks the page number of a paged list and leaves refreshing, loading more and network loading
 * to subclasses.
 */
package com.belvotia.appnetworklibrary.model.base;

import com.belvotia.appnetworklibrary.api.HttpApiMethods;

import rx.Subscriber;

/**
 * @Description 分页Model基类; page 1 is a refresh.
 */
public abstract class BasePageModel<T> extends BaseModel {

    protected int currentPage = 1;

    public BasePageModel(HttpApiMethods httpApiMethods) {
        super(httpApiMethods);
    }

    protected abstract void refreshData(Subscriber<T> subscriber);

    protected abstract void loadMoreData(Subscriber<T> subscriber);

    protected abstract void loadNetworkData(Subscriber<T> subscriber);

    /**
     * True only on page 1, so the result depends on subclasses keeping currentPage up to date.
     */
    public boolean isRefresh() {
        return currentPage == 1;
    }
}
