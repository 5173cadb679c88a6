/*
 * Robolectric tests that start the keyboard service against an editor through ImeHost. They check
 * what text reaches the editor, which editor action enter fires, which key sounds play and when a
 * theme change takes effect. Keys are found in the input view by tags that hold key codes as
 * decimal text, such as 32 for space.
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.android.inputmethod.latin.settings.Settings;
import com.jallalix.inputmethod.ImeHost;
import com.jallalix.inputmethod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {

    @Test
    public void keysAndTextsTypeIntoTheEditor() throws Exception {
        // IME_ACTION_UNSPECIFIED gives the editor no action, so enter inserts a newline here.
        ImeHost host = ImeHost.start("com.example.notes", EditorInfo.IME_ACTION_UNSPECIFIED);
        View inputView = host.inputView();
        assertTrue(inputView.findViewById(R.id.suggestion_strip_view).isShown());
        assertTrue(inputView.findViewById(R.id.key_row).isShown());
        // Traced: onTextInput gives hi, tag 32 adds a space, x is typed, tag -5 removes the x and
        // tag 10 adds a newline, giving hi, space, newline.
        host.ime.onTextInput("hi");
        inputView.findViewWithTag("32").performClick();
        host.ime.onTextInput("x");
        inputView.findViewWithTag("-5").performClick();
        inputView.findViewWithTag("10").performClick();
        assertEquals("hi \n", host.editor.getText().toString());
    }

    @Test
    public void enterPerformsTheEditorsAction() throws Exception {
        ImeHost host = ImeHost.start("com.example.notes", EditorInfo.IME_ACTION_SEARCH);
        // A one-element array, so the lambda can record the action id it receives.
        final int[] action = {0};
        host.editor.setOnEditorActionListener((v, actionId, event) -> {
            action[0] = actionId;
            return true;
        });
        host.inputView().findViewWithTag("10").performClick();
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
        // With an action set, enter runs that action and inserts no newline.
        assertEquals("", host.editor.getText().toString());
    }

    @Test
    public void keysPlayTheChosenSoundOnlyWhenKeySoundIsOn() throws Exception {
        ImeHost host = ImeHost.start("com.example.notes", EditorInfo.IME_ACTION_UNSPECIFIED);
        // Reads the private sound pool of the shared feedback manager, so its shadow can report
        // which sounds were played.
        SoundPool pool = ReflectionHelpers.getField(AudioAndHapticFeedbackManager.getInstance(), "mSoundPool");
        Settings.writeKeypressSoundEnabled(PreferenceManager.getDefaultSharedPreferences(host.ime), false);
        host.inputView().findViewWithTag("32").performClick();
        // With key sound off, pressing space plays nothing.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.key_default_space));
        Settings.writeKeypressSoundEnabled(PreferenceManager.getDefaultSharedPreferences(host.ime), true);
        host.inputView().findViewWithTag("32").performClick();
        // The same press plays the space sound once the setting is written back on, with no new
        // start of the input view.
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.key_default_space));
    }

    @Test
    public void aThemeChangeShowsFromTheNextStartOfInput() throws Exception {
        ImeHost host = ImeHost.start("com.example.notes", EditorInfo.IME_ACTION_UNSPECIFIED);
        View before = host.inputView().findViewById(R.id.key_row);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.ime);
        // The colour is stored as a decimal string: -65536 is the signed form of 0xFFFF0000,
        // opaque red, which the key is checked for below.
        Settings.writeCustomThemeTextColor(prefs, "-65536");
        Settings.writeFontSettingName(prefs, "ComingSoon");
        for (String key : new String[] {Settings.WALLPAPER_TOP, Settings.WALLPAPER_DOWN}) {
            // Writes a real 4 by 4 PNG for each wallpaper, so the theme has a file to decode into
            // a BitmapDrawable.
            File file = new File(host.ime.getFilesDir(), key + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Settings.writeWallpaperPath(prefs, key, file.getPath());
        }
        // Flags that the keyboard must be rebuilt; the next onStartInputView consumes the flag and
        // resets it to false.
        Settings.restartIME = true;
        // Simulates the next start of input in the same editor. Writing the preferences above
        // changed nothing on screen by itself.
        host.ime.onStartInputView(host.ime.getCurrentInputEditorInfo(), false);
        // Looks the key up again, because the rebuild replaced the views and the old key row is no
        // longer the key's parent.
        Button key = (Button) host.ime.mSuggestionStripView.getRootView().findViewWithTag("32");
        assertNotSame(before, key.getParent());
        assertFalse(Settings.restartIME);
        assertEquals(0xFFFF0000, key.getCurrentTextColor());
        // The ComingSoon font is loaded into the shared Settings.FontType, and the key uses that
        // very instance.
        assertSame(Settings.FontType, key.getTypeface());
        // Both the key row and the suggestion strip take the wallpapers as bitmap backgrounds.
        assertTrue(((View) key.getParent()).getBackground() instanceof BitmapDrawable);
        assertTrue(host.ime.mSuggestionStripView.getBackground() instanceof BitmapDrawable);
    }
}
