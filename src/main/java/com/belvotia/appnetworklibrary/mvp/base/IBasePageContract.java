/*
 * Groups the paged-list presenter's two calls: reload from the start, or fetch the next page.
 */
package com.belvotia.appnetworklibrary.mvp.base;

import com.belvotia.appbaselibrary.base.mvp.IBasePresenter;

/**
 * @Description 分页列表契约接口
 */
public interface IBasePageContract {

    interface Presenter extends IBasePresenter {

        void getRefreshLists();

        void getMoreLists();
    }
}
