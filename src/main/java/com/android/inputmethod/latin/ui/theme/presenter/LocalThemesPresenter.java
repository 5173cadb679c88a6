/*
 * Connects a LocalThemeContract view to LocalThemesModel. Each loadLocalThemes call drops the
 * earlier subscriptions, wraps the view's success and error callbacks in a ProgressSubscriber and
 * starts the model load, whose result arrives on the main thread.
 */
package com.android.inputmethod.latin.ui.theme.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belvotia.appbaselibrary.base.mvp.BasePresenter;
import com.belvotia.appnetworklibrary.bean.LocalTheme;
import com.belvotia.appnetworklibrary.mvp.theme.LocalThemeContract;
import com.belvotia.appnetworklibrary.progress.ProgressSubscriber;
import com.belvotia.appnetworklibrary.progress.SubscriberOnNextListener;

import java.util.List;

public class LocalThemesPresenter extends BasePresenter<LocalThemeContract.View>
        implements LocalThemeContract.Presenter {

    private final LocalThemesModel mModel;

    public LocalThemesPresenter(Context context, @NonNull LocalThemeContract.View view) {
        super(view);
        // The model gets no API object, because its load only reads resources, preferences and
        // installed packages.
        this.mModel = new LocalThemesModel(context,null);
    }

    @Override
    public void loadLocalThemes(Context context) {
        //1.取消正在进行的任务
        mSubscriptions.clear();

        //2.设置回调监听
        SubscriberOnNextListener<List<LocalTheme>> dataSubscriber = new SubscriberOnNextListener<List<LocalTheme>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.showError(e.getMessage());
            }

            @Override
            public void onNext(List<LocalTheme> localThemes) {
                mView.showLoadLocalThemesSuccess(localThemes);
            }
        };

        ProgressSubscriber<List<LocalTheme>> subscriber = new ProgressSubscriber<>(dataSubscriber,context,false,false);
        mModel.onLoadLocalThemes(context,subscriber);
        // Added after the load starts, so the next call's clear reaches this subscriber.
        mSubscriptions.add(subscriber);
    }
}
