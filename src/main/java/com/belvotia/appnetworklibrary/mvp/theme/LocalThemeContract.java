package com.belvotia.appnetworklibrary.mvp.theme;

import android.content.Context;

import com.belvotia.appbaselibrary.base.mvp.IBaseModel;
import com.belvotia.appbaselibrary.base.mvp.IBasePresenter;
import com.belvotia.appbaselibrary.base.mvp.IBaseView;
import com.belvotia.appnetworklibrary.bean.LocalTheme;

import java.util.List;

import rx.Subscriber;

/**
 * @Description 本地主题契约接口
 */
public interface LocalThemeContract {

    /**
     * 契约Model接口
     */
    interface Model extends IBaseModel {

        /**
         * 获取本地主题
         *
         * @param context    the context
         * @param subscriber the subscriber
         */
        void onLoadLocalThemes(Context context, Subscriber<List<LocalTheme>> subscriber);

    }

    /**
     * The interface View.
     */
    interface View extends IBaseView {
        /**
         * 显示请求本地主题数据成功的方法
         *
         * @param localTheme 界面需要显示的数据
         */
        void showLoadLocalThemesSuccess(List<LocalTheme> localTheme);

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
         * 加载本地主题
         *
         * @param context the context
         */
        void loadLocalThemes(Context context);
    }
}
