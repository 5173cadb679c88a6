/*
 * Connects the font list view to LocalFontsModel. Refresh and load-more both call loadLocalFonts,
 * which builds a progress subscriber, asks the model for the list and reports success or error to
 * the view.
 */
package com.talvazo.ikeyboarduirestruct.view.font.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belvotia.appbaselibrary.base.mvp.BasePresenter;
import com.belvotia.appnetworklibrary.bean.Font;
import com.belvotia.appnetworklibrary.mvp.base.IBasePageContract;
import com.belvotia.appnetworklibrary.mvp.font.FontContract;
import com.belvotia.appnetworklibrary.param.base.BasePageParam;
import com.belvotia.appnetworklibrary.progress.ProgressSubscriber;
import com.belvotia.appnetworklibrary.progress.SubscriberOnNextListener;
import com.jallalix.inputmethod.R;

import java.util.List;

public class LocalFontsPresenter extends BasePresenter<FontContract.View> implements IBasePageContract.Presenter {
    private final LocalFontsModel mModel;
    private Context mContext;

    public LocalFontsPresenter(Context context, @NonNull FontContract.View view) {
        super(view);
        this.mContext = context;
        // The model gets no HttpApiMethods, and the font list it builds comes from local assets
        // and installed packages.
        mModel = new LocalFontsModel(context, null);
    }

    @Override
    public void getRefreshLists() {
        loadLocalFonts(this.mContext, true);
    }

    @Override
    public void getMoreLists() {
        loadLocalFonts(this.mContext, false);
    }

    public void loadLocalFonts(final Context context, boolean isRefresh) {
        // Clears earlier subscriptions before starting a new load, then records the new subscriber
        // after the model has been handed it.
        mSubscriptions.clear();

        // 订阅接口回调：订阅者回调
        SubscriberOnNextListener<List<Font>> getDataSubscriber = new SubscriberOnNextListener<List<Font>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.showListError(e.getMessage());
            }

            @Override
            public void onNext(List<Font> fonts) {
                // Passes the list to the view together with the model's isRefresh value.
                mView.showListSuccess(fonts, mModel.isRefresh());
            }
        };

        //订阅者
        ProgressSubscriber<List<Font>> subscriber = new ProgressSubscriber<>
                (getDataSubscriber, context, false, false);
        subscriber.setMessage(context.getApplicationContext().getResources().getString(R.string.message_loading));
        // A fresh BasePageParam is passed each time, so the page number comes from the model's own
        // counter, which is reset on refresh and incremented on load-more.
        mModel.loadList(subscriber, isRefresh, new BasePageParam());
        mSubscriptions.add(subscriber);
    }

}
