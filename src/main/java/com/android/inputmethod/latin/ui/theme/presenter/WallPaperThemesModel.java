/*
 * Loads the saved custom wallpaper themes for the wallpaper screen. The read from
 * CustomThemeManager runs on an IO thread, and the list is delivered once to the subscriber on the
 * main thread, followed by completion.
 */
package com.android.inputmethod.latin.ui.theme.presenter;

import android.content.Context;

import com.android.inputmethod.latin.settings.CustomThemeManager;
import com.belvotia.appnetworklibrary.api.HttpApiMethods;
import com.belvotia.appnetworklibrary.bean.WallPaperTheme;
import com.belvotia.appnetworklibrary.model.base.BaseModel;
import com.belvotia.appnetworklibrary.mvp.theme.WallPaperThemeContract;
import com.belvotia.appnetworklibrary.param.base.BasePageParam;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WallPaperThemesModel extends BaseModel implements WallPaperThemeContract.Model {

    protected BasePageParam param;
    protected Context mContext;

    public WallPaperThemesModel(Context context, HttpApiMethods api) {
        super(api);
        mContext = context;
    }

    @Override
    public void onLoadWallPaperThemes(Context context, Subscriber<List<WallPaperTheme>> subscriber) {
        Observable.create(new Observable.OnSubscribe<List<WallPaperTheme>>() {
            @Override
            public void call(Subscriber<? super List<WallPaperTheme>> subscriber) {
                //search wallpaper dir
                List<WallPaperTheme> paperThemes = CustomThemeManager.getInstance().getCustomItemsFromFile(mContext);
                // A null result becomes an empty list, so the view always receives a list, and an
                // empty one shows an empty grid.
                if (paperThemes == null) {
                    paperThemes = new ArrayList<>();
                }
                subscriber.onNext(paperThemes);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
