package com.belvotia.appnetworklibrary.mvp.theme;

import android.content.Context;

import com.belvotia.appbaselibrary.base.mvp.IBaseModel;
import com.belvotia.appbaselibrary.base.mvp.IBasePresenter;
import com.belvotia.appbaselibrary.base.mvp.IBaseView;
import com.belvotia.appnetworklibrary.bean.ManageTheme;

import java.util.List;

import rx.Subscriber;

/**
 * @Description 主题管理中心契约接口
 */
public interface ManageThemeContract {

    /**
     * 契约Model接口
     */
    interface Model extends IBaseModel {

        /**
         * Load local themes.
         *
         * @param context    the context
         * @param subscriber the subscriber
         */
        void onLoadLocalThemes(Context context,
                               Subscriber<List<ManageTheme>> subscriber);

    }

    /**
     * The interface View.
     */
    interface View extends IBaseView {
        /**
         * Show load local themes success.
         *
         * @param localTheme the local theme
         */
        void showLoadLocalThemesSuccess(List<ManageTheme> localTheme);

        /**
         * View 显示错误的方法
         *
         * @param errorMsg 错误信息
         */
        void showError(String errorMsg);
    }

    /**
     * The interface Presenter.
     */
    interface Presenter extends IBasePresenter {
        /**
         * Load local themes.
         *
         * @param context the context
         */
        void loadLocalThemes(Context context);
    }
}
