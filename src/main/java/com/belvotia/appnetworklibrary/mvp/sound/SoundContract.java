package com.belvotia.appnetworklibrary.mvp.sound;

import android.content.Context;

import com.belvotia.appbaselibrary.base.mvp.IBaseModel;
import com.belvotia.appbaselibrary.base.mvp.IBasePresenter;
import com.belvotia.appbaselibrary.base.mvp.IBaseView;
import com.belvotia.appnetworklibrary.bean.Sound;

import java.util.List;

import rx.Subscriber;

/**
 * @Description 铃声中心契约接口
 */
public interface SoundContract {

    /**
     * 契约Model接口
     */
    interface Model extends IBaseModel {

        /**
         * 获取本地铃声
         *
         * @param context    the context
         * @param subscriber the subscriber
         */
        void onLoadLocalSounds(Context context, Subscriber<List<Sound>> subscriber);

    }

    /**
     * The interface View.
     */
    interface View extends IBaseView {
        /**
         * 显示请求本地铃声数据成功的方法
         *
         * @param soundList 界面需要显示的数据
         */
        void showLoadLocalSoundsSuccess(List<Sound> soundList);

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
         * 加载本地铃声
         *
         * @param context the context
         */
        void loadLocalSounds(Context context);
    }
}
