/*
 * Connects the sound page to SoundModel. loadLocalSounds wraps the view's callbacks in a
 * ProgressSubscriber with a loading message, starts the model's load, and records the subscriber
 * in mSubscriptions.
 */
package com.talvazo.ikeyboarduirestruct.view.sound.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belvotia.appbaselibrary.base.mvp.BasePresenter;
import com.belvotia.appnetworklibrary.bean.Sound;
import com.belvotia.appnetworklibrary.mvp.sound.SoundContract;
import com.belvotia.appnetworklibrary.progress.ProgressSubscriber;
import com.belvotia.appnetworklibrary.progress.SubscriberOnNextListener;
import com.jallalix.inputmethod.R;

import java.util.List;

/**
 * 音效页面的 Presenter。
 */

public class SoundsPresenter extends BasePresenter<SoundContract.View> implements SoundContract.Presenter {

    private final SoundModel mModel;

    public SoundsPresenter(@NonNull SoundContract.View view){
        super(view);
        mModel = new SoundModel();
    }


    @Override
    public void loadLocalSounds(Context context) {
        // Clearing the earlier subscriptions first means a repeated load drops the one before it,
        // so only the newest result reaches the view.
        mSubscriptions.clear();
        SubscriberOnNextListener<List<Sound>> dataSubscriber = new SubscriberOnNextListener<List<Sound>>() {
            @Override
            public void onNext(List<Sound> soundList) {
                mView.showLoadLocalSoundsSuccess(soundList);
            }

            @Override
            public void onError(Throwable e) {
                // The stack trace is printed, and then the error message is passed to the view's
                // showError.
                e.printStackTrace();
                mView.showError(e.getMessage());
            }
        };

        ProgressSubscriber<List<Sound>> subscriber = new ProgressSubscriber<>(
                dataSubscriber, context, false, false);
        subscriber.setMessage(context.getApplicationContext().getResources().getString(R.string.message_loading));

        mModel.onLoadLocalSounds(context, subscriber);

        // The subscriber is added after the load starts, so a later clear or teardown can
        // unsubscribe it.
        mSubscriptions.add(subscriber);
    }
}
