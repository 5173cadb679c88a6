/*
 * Holds one SoundPool, shared through the sInstance singleton. init loads into it every raw sound
 * of every pack, and the class maps the chosen pack's key groups onto those loaded ids. init must
 * run before getSoundNames is called or any sound plays, since mContext and mSoundPool stay null
 * until then. After that, setKeySoundPack picks the pack, and prePlayAudioFeedback finds the raw
 * id for the key group and plays it. Picking another pack needs no reload, because every pack
 * stays loaded.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.talvazo.sound.KeySoundPack;
import com.jallalix.inputmethod.R;

/**
 * Keeps the chosen key sound pack and plays its sound for a key group (delete, enter, space,
 * other) through a SoundPool. The pack names are those of R.array.sounds_name_list; its first
 * entry turns key sound off and has no pack.
 */
public class AudioAndHapticFeedbackManager {

    /**
     * Set just before the user picks a sound; the preview of a pick (code 0) plays only then.
     */
    public static boolean isPlay;

    private static final AudioAndHapticFeedbackManager sInstance = new AudioAndHapticFeedbackManager();

    /**
     * Each pack's name must equal an entry of R.array.sounds_name_list, ignoring case; an entry
     * that matches no pack here selects no pack.
     */
    private static final KeySoundPack[] SOUND_PACKS = {
            new KeySoundPack("Default", R.raw.key_default_other, R.raw.key_default_delete,
                    R.raw.key_default_enter, R.raw.key_default_space),
            new KeySoundPack("Typewriter", R.raw.key_typewriter_other, R.raw.key_typewriter_delete,
                    R.raw.key_typewriter_enter, R.raw.key_typewriter_space),
            new KeySoundPack("Bubble", R.raw.key_bubble)};

    private Context mContext;
    private SoundPool mSoundPool;
    /** Raw resource id to SoundPool sound id. */
    private final SparseIntArray mSoundIds = new SparseIntArray();
    private KeySoundPack mSoundPack;

    public static AudioAndHapticFeedbackManager getInstance() {
        return sInstance;
    }

    /**
     * Loads every pack's sounds once per application, so a pick plays at once.
     */
    public static void init(Context context) {
        // The contexts are compared by identity. A second call from any component of the same
        // application returns here and keeps the loaded sounds, while a different application
        // context rebuilds both the map and the pool.
        if (sInstance.mContext == context.getApplicationContext()) {
            return;
        }
        sInstance.mContext = context.getApplicationContext();
        sInstance.mSoundIds.clear();
        // At most four sounds play at once, and they play on the system stream.
        sInstance.mSoundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 0);
        for (KeySoundPack pack : SOUND_PACKS) {
            int[] sounds = {pack.getOtherKeySound(), pack.getDeleteKeySound(), pack.getEnterKeySound(), pack.getSpaceKeySound()};
            for (int sound : sounds) {
                // A raw id shared by several groups or packs is loaded only once and keeps its
                // first SoundPool id.
                if (sInstance.mSoundIds.indexOfKey(sound) < 0) {
                    sInstance.mSoundIds.put(sound, sInstance.mSoundPool.load(sInstance.mContext, sound, 1));
                }
            }
        }
    }

    public String[] getSoundNames() {
        return mContext.getResources().getStringArray(R.array.sounds_name_list);
    }

    /**
     * A name without a pack (the "off" entry) leaves no pack, so nothing plays.
     */
    public void setKeySoundPack(String soundName) {
        mSoundPack = null;
        // The loop has no break, so if two names matched, the last pack would win. A null name
        // matches none, because equalsIgnoreCase(null) is false.
        for (KeySoundPack pack : SOUND_PACKS) {
            if (pack.getKeySoundName().equalsIgnoreCase(soundName)) {
                mSoundPack = pack;
            }
        }
    }

    /**
     * Plays the current pack's sound for the key group of code: the id of a sound pane key, or 0
     * for the preview of a pick, which uses the other-keys sound.
     */
    public void prePlayAudioFeedback(int code) {
        if (mSoundPack == null || mSoundPool == null || (code == 0 && !isPlay)) {
            return;
        }
        int sound;
        if (code == R.id.sound_delete_key) {
            sound = mSoundPack.getDeleteKeySound();
        } else if (code == R.id.sound_enter_key) {
            sound = mSoundPack.getEnterKeySound();
        } else if (code == R.id.sound_space_key) {
            sound = mSoundPack.getSpaceKeySound();
        } else {
            sound = mSoundPack.getOtherKeySound();
        }
        // Plays at full volume on both channels, with priority 1, no loop and normal rate.
        mSoundPool.play(mSoundIds.get(sound), 1.0f, 1.0f, 1, 0, 1.0f);
    }
}
