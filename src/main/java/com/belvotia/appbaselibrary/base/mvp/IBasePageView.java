/*
 * Views receive a loaded page together with its refresh flag, or an error message.
 */
package com.belvotia.appbaselibrary.base.mvp;

import java.util.List;

/**
 * @Description 分页列表的View接口
 */
public interface IBasePageView<T> extends IBaseView {

    void showListSuccess(List<T> list, boolean isRefresh);

    void showListError(String errorMsg);
}
