package com.belvotia.appnetworklibrary.mvp.font;

import com.belvotia.appbaselibrary.base.mvp.IBasePageModel;
import com.belvotia.appbaselibrary.base.mvp.IBasePageView;
import com.belvotia.appnetworklibrary.bean.Font;
import com.belvotia.appnetworklibrary.mvp.base.IBasePageContract;
import com.belvotia.appnetworklibrary.param.base.BasePageParam;

import java.util.List;

/**
 * @Description 字体契约接口
 */
public interface FontContract extends IBasePageContract {

    /**
     * 契约View接口
     */
    interface View extends IBasePageView<Font> {

    }

    /**
     * The interface Model.
     */
    interface Model extends IBasePageModel<List<Font>, BasePageParam> {

    }
}
