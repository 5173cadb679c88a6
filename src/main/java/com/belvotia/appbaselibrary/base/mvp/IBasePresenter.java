package com.belvotia.appbaselibrary.base.mvp;

/**
 * @Description MVP契约的标记接口
 */
public interface IBasePresenter {
}
