package com.belvotia.appnetworklibrary.mvp.theme;

import android.content.Context;

import com.belvotia.appbaselibrary.base.mvp.IBaseModel;
import com.belvotia.appbaselibrary.base.mvp.IBasePresenter;
import com.belvotia.appbaselibrary.base.mvp.IBaseView;
import com.belvotia.appnetworklibrary.bean.WallPaperTheme;

import java.util.List;

import rx.Subscriber;

/**
 * @Description 壁纸中心契约接口
 */
public interface WallPaperThemeContract {

    /**
     * 契约Model接口
     */
    interface Model extends IBaseModel {

        /**
         * Load wallpaper themes.
         *
         * @param context    the context
         * @param subscriber the subscriber
         */
        void onLoadWallPaperThemes(Context context,
                               Subscriber<List<WallPaperTheme>> subscriber);

    }

    /**
     * The interface View.
     */
    interface View extends IBaseView {
        /**
         * Show load wallpaper themes success.
         *
         * @param localTheme the wallpaper themes
         */
        void showLoadWallPaperThemesSuccess(List<WallPaperTheme> localTheme);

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
         * Load wallpaper themes.
         *
         * @param context the context
         */
        void loadWallPaperThemes(Context context);
    }
}
