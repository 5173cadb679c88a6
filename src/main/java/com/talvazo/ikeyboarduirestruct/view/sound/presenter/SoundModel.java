/*
 * Builds the list of local sounds. It turns each sound name from the audio manager into a Sound
 * holding a drawable found by naming convention. The mapping runs on the io scheduler, and the
 * results are collected and sent to the caller's subscriber as one list on the main thread.
 */
package com.talvazo.ikeyboarduirestruct.view.sound.presenter;

import android.content.Context;
import android.content.res.Resources;

import com.android.inputmethod.latin.AudioAndHapticFeedbackManager;
import com.belvotia.appnetworklibrary.bean.Sound;
import com.belvotia.appnetworklibrary.model.base.BaseLocalModel;
import com.belvotia.appnetworklibrary.mvp.sound.SoundContract;
import com.jallalix.inputmethod.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Sound 的model层
 */

public class SoundModel extends BaseLocalModel implements SoundContract.Model {

    private final AudioAndHapticFeedbackManager mManager;

    public SoundModel(){
        super();

        // The fragment initialises the manager's singleton in its onCreate.
        mManager = AudioAndHapticFeedbackManager.getInstance();
    }

    /**
     * 获取local的声音的library列表
     * @param context
     * @param subscriber
     */
    @Override
    public void onLoadLocalSounds(final Context context, final Subscriber<List<Sound>> subscriber) {

        // A new list is made for each call. It is filled by onNext and sent only once, in
        // onCompleted.
        final List<Sound> sounds = new ArrayList<>();
        final Observable<String> observable = Observable.from(mManager.getSoundNames());

        observable.flatMap(new Func1<String, Observable<Sound>>() {

            /**
             * 通过对 soundName 进行处理，变为对应的 Sound 的 model数据。
             * @param soundName
             * @return
             */
            @Override
            public Observable<Sound> call(String soundName) {
                Resources res = context.getApplicationContext().getResources();
                StringBuilder buffer = new StringBuilder();

                // Example: "Soft Click" becomes "soft click", is split into "soft" and "click", is
                // joined as "softclick" and then gets a prefix, giving "sound_softclick".
                String[] namePieces = soundName.toLowerCase().split(" ");
                for (String s : namePieces){
                    buffer.append(s);
                }
                buffer.insert(0, "sound_");

                int soundImg = res.getIdentifier(buffer.toString(), "drawable",
                        context.getApplicationContext().getPackageName());

                // getIdentifier returns 0 when no drawable has that name, so sounds with no
                // matching image get the default item image.
                if (soundImg == 0){
                    soundImg = R.drawable.sound_item_img_new;
                }

                return Observable.just(new Sound(soundName, soundImg));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Sound>() {
            @Override
            public void onCompleted() {
                // The caller gets one onNext with the whole list, then onCompleted. On error it
                // gets only onError, and the partial list is dropped.
                subscriber.onNext(sounds);
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            /**
             * 将每个sound添加到列表中
             * @param sound
             */
            @Override
            public void onNext(Sound sound) {
                sounds.add(sound);
            }
        });
    }
}
