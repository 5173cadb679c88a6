/*
 * Robolectric tests of the sound pane. Before each test, the pane is opened through PaneTests, and
 * setup waits until its list holds more than the spacer row. The list is then laid out tall enough
 * that every cell has a view holder to click. A pick writes the key-sound preferences, which the
 * tests read back through Settings. Playback is checked on the Robolectric shadow of the SoundPool
 * held by the AudioAndHapticFeedbackManager singleton. Position 0 turns sound off, position 1
 * turns it back on, and position 2 is the Typewriter pack.
 */
package com.talvazo.ikeyboarduirestruct.view.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.inputmethod.latin.AudioAndHapticFeedbackManager;
import com.android.inputmethod.latin.settings.Settings;
import com.jallalix.inputmethod.R;
import com.talvazo.ikeyboarduirestruct.view.PaneTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundFragmentTest {

    /**
     * Root view of the fragment; the bottom preview keys and their bar are looked up from here.
     */
    private View mPane;
    private RecyclerView mList;
    /**
     * Default shared preferences of the application, the store that the Settings readers below are
     * given.
     */
    private SharedPreferences mPrefs;

    @Before
    public void openSounds() throws Exception {
        SoundFragment pane = PaneTests.open(PaneTests.start(), R.id.nav_sound, SoundFragment.class);
        mPane = pane.getView();
        mList = mPane.findViewById(R.id.recycler_view);
        // The spacer is one item of its own, so more than one item means at least one pack cell
        // has arrived.
        PaneTests.await(() -> mList.getAdapter().getItemCount() > 1);
        // An exact 1080 by 4000 layout binds every cell without scrolling;
        // findViewHolderForAdapterPosition gives null for a position that was never laid out, and
        // pick would then throw.
        mList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 1080, 4000);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private ShadowSoundPool sounds() throws Exception {
        // The field is read again on every call, so the shadow always belongs to the pool the
        // manager holds at that moment; a renamed field makes getDeclaredField throw
        // NoSuchFieldException.
        Field pool = AudioAndHapticFeedbackManager.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(AudioAndHapticFeedbackManager.getInstance()));
    }

    /**
     * Clicks the ll_content child of the cell at this adapter position, then advances the main
     * looper clock by 300 ms, so that work the click posts with a delay of up to that long has run
     * before the caller asserts.
     */
    private void pick(int position) {
        mList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void listsThePacksAndAPickTurnsSoundOnOrOffAndPlaysIt() throws Exception {
        SoundAdapter adapter = (SoundAdapter) mList.getAdapter();
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.sounds_name_list);
        // One cell per pack, then the spacer under the bottom keys.
        assertEquals(names.length + 1, adapter.getItemCount());
        // The spacer sits right after the last pack: with, say, 5 names it is item 5 of 6.
        assertTrue(adapter.isBottomView(names.length));
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], adapter.getItemData(i).name);
        }
        assertEquals(R.drawable.sound_typewriter, adapter.getItemData(2).pictureId);

        pick(2);
        // A null default makes a missing setting fail against "Typewriter" rather than match some
        // default name.
        assertEquals("Typewriter", Settings.readKeySoundSettingName(mPrefs, null));
        assertEquals(2, Settings.readKeySoundSettingPosition(mPrefs, -1));
        assertTrue(Settings.readKeypressSoundEnabled(mPrefs, RuntimeEnvironment.getApplication().getResources()));
        // Choosing a pack plays a sample at once: the Typewriter pack's sound for ordinary keys.
        assertTrue(sounds().wasResourcePlayed(R.raw.key_typewriter_other));

        pick(0);
        assertFalse(Settings.readKeypressSoundEnabled(mPrefs, RuntimeEnvironment.getApplication().getResources()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sound_fragment_sound_off_toast), ShadowToast.getTextOfLatestToast());
        // Cleared here so that the Typewriter sample played by the earlier pick cannot satisfy the
        // check below.
        sounds().clearPlayed();
        mPane.findViewById(R.id.sound_space_key).performClick();
        // idle() runs only tasks that are already due, without moving the clock as pick does.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sounds().wasResourcePlayed(R.raw.key_default_space));

        // Position 1 turns sound back on, as the "on" toast confirms.
        pick(1);
        assertTrue(Settings.readKeypressSoundEnabled(mPrefs, RuntimeEnvironment.getApplication().getResources()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sound_fragment_sound_on_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachBottomKeyPlaysItsGroupsSound() throws Exception {
        // Each of the four preview keys has its own sound in the Typewriter pack, so a key playing
        // the wrong group's file is caught.
        pick(2);
        int[][] keys = {{R.id.sound_delete_key, R.raw.key_typewriter_delete}, {R.id.sound_enter_key, R.raw.key_typewriter_enter},
                {R.id.sound_space_key, R.raw.key_typewriter_space}, {R.id.sound_other_key, R.raw.key_typewriter_other}};
        for (int[] key : keys) {
            // Cleared per key, so that the count of exactly one playback belongs to this click
            // alone.
            sounds().clearPlayed();
            mPane.findViewById(key[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(sounds().wasResourcePlayed(key[1]));
            assertEquals(1, sounds().getResourcePlaybacks(key[1]).size());
        }
    }

    @Test
    public void theBottomKeysHideScrollingDownTheListAndComeBackScrollingUp() {
        View bar = mPane.findViewById(R.id.sound_bottom_ll);
        // Shrinking the list to 300 high makes its content taller than the view, so scrollBy
        // really scrolls; at the 4000 high layout from setup there would be nothing to scroll.
        mList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 1080, 300);
        // A 100 pixel scroll down hides the bar at once, and the same distance back up shows it
        // again.
        mList.scrollBy(0, 100);
        assertEquals(View.GONE, bar.getVisibility());
        mList.scrollBy(0, -100);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
