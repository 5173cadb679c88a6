/*
 * Drives wallpaper-theme loading for a WallPaperThemeContract view such as
 * WallPaperCustomFragment. Each loadWallPaperThemes call drops the earlier subscriptions and wraps
 * the view's success and error callbacks in a ProgressSubscriber that carries a loading message.
 * It then starts the model read and keeps the subscriber, so the next call can clear it.
 */
package com.android.inputmethod.latin.ui.theme.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belvotia.appbaselibrary.base.mvp.BasePresenter;
import com.belvotia.appnetworklibrary.bean.WallPaperTheme;
import com.belvotia.appnetworklibrary.mvp.theme.WallPaperThemeContract;
import com.belvotia.appnetworklibrary.progress.ProgressSubscriber;
import com.belvotia.appnetworklibrary.progress.SubscriberOnNextListener;
import com.jallalix.inputmethod.R;

import java.util.List;

public class WallPaperThemesPresenter extends BasePresenter<WallPaperThemeContract.View>
        implements WallPaperThemeContract.Presenter {

    private final WallPaperThemesModel mModel;

    public WallPaperThemesPresenter(Context context, @NonNull WallPaperThemeContract.View view) {
        super(view);
        // The model gets no API object, because its load only reads saved files through
        // CustomThemeManager.
        mModel = new WallPaperThemesModel(context, null);
    }

    @Override
    public void loadWallPaperThemes(Context context) {
        //1.取消正在进行的任务
        mSubscriptions.clear();

        //2.设置回调监听
        SubscriberOnNextListener<List<WallPaperTheme>> dataSubscriber = new SubscriberOnNextListener<List<WallPaperTheme>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.showError(e.getMessage());
            }

            @Override
            public void onNext(List<WallPaperTheme> galleryImages) {
                mView.showLoadWallPaperThemesSuccess(galleryImages);
            }
        };

        ProgressSubscriber<List<WallPaperTheme>> subscriber = new ProgressSubscriber<>(dataSubscriber, context, false, false);
        // The loading message is taken from the application context's resources rather than from
        // the context passed in.
        subscriber.setMessage(context.getApplicationContext().getResources().getString(R.string.message_loading));
        mModel.onLoadWallPaperThemes(context, subscriber);
        mSubscriptions.add(subscriber);
    }
}
