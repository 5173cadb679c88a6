/*
 * Models load one page of a list into a subscriber, either refreshing or continuing.
 */
package com.belvotia.appbaselibrary.base.mvp;

import rx.Subscriber;

/**
 * @Description 分页列表的Model接口
 */
public interface IBasePageModel<T, P> extends IBaseModel {

    void loadList(Subscriber<T> subscriber, boolean isRefresh, P param);
}
