/*
 * Robolectric tests of the settings screens: the main pane in NavigationActivity, the tool bar,
 * dictionary, help, about and debug screens, theme loading when the service starts, and the
 * account popup's login, backup, restore and logout against a StubServer on this machine. Each
 * test builds its activity with Robolectric and clicks preferences or views directly. It then
 * drains the main looper with idle so posted work runs, and reads the intent the shadow activity
 * recorded as started. Preferences go through Settings helpers on the default shared preferences,
 * so the tests check the same keys the keyboard reads.
 */
package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.inputmethod.online.RequestManager;
import com.jallalix.inputmethod.Launcher;
import com.jallalix.inputmethod.R;
import com.jallalix.stubserver.StubServer;
import com.talvazo.http.PersonalizeData;
import com.talvazo.http.UserOnline;
import com.talvazo.ikeyboarduirestruct.FragmentsContants;
import com.talvazo.ikeyboarduirestruct.NavigationActivity;
import com.talvazo.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPaneTest {

    /**
     * Runs every task posted to the main looper so far, so clicks, listeners and posted UI updates
     * have finished before a check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Set by openPane; click reads the started intents from this activity.
     */
    private NavigationActivity mActivity;

    /**
     * Marks the keyboard as enabled first, then finds the pane among the activity's framework
     * fragments.
     */
    private SettingsFragment openPane() throws Exception {
        Launcher.setImeEnabled(RuntimeEnvironment.getApplication(), true);
        mActivity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Applies the fragment transactions started during setup, so the list below includes the
        // pane.
        mActivity.getFragmentManager().executePendingTransactions();
        for (android.app.Fragment f : mActivity.getFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) return (SettingsFragment) f;
        }
        throw new AssertionError("no settings pane");
    }

    /**
     * Clicks a preference as the screen would, lets its handlers finish, then takes the next
     * activity started from mActivity, or null when none was started.
     */
    private Intent click(SettingsFragment pane, String key) {
        pane.findPreference(key).performClick(pane.getPreferenceScreen());
        idle();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsScreenAndTheRedDotGoesAfterTheFirstClick() throws Exception {
        SettingsFragment pane = openPane();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // Each row holds the preference key, the expected activity class and the fragment name
        // extra that activity must get, or null when the intent carries none.
        String[][] screens = {
                { "pref_tool_bar", ToolBarSettingActivity.class.getName(), null },
                { "pref_dictionary", DictionaryActivity.class.getName(), null },
                { "pref_help", SettingsContentActivity.class.getName(), HelpFragment.class.getName() },
                { "pref_about", SettingsContentActivity.class.getName(), AboutFragment.class.getName() },
                { "pref_debug", DebugSettingsActivity.class.getName(), null } };
        for (String[] screen : screens) {
            // Before its first click, each entry is flagged as new under its key plus
            // _updated_tagged.
            assertTrue(Settings.readUpdateModuleFirstNeedTagged(prefs, screen[0] + "_updated_tagged"));
            Intent next = click(pane, screen[0]);
            assertEquals(screen[1], next.getComponent().getClassName());
            assertEquals(screen[2], next.getStringExtra(FragmentsContants.KEY_FRAGMENT_NAME));
            // The click clears that flag, which removes the entry's red dot.
            assertFalse(Settings.readUpdateModuleFirstNeedTagged(prefs, screen[0] + "_updated_tagged"));
        }
        // The dot's own flag is kept for this version, so an update shows it again.
        assertFalse(prefs.getBoolean("red_dot_" + CommonUtils.getVersionCode(mActivity), true));

        // Key sound: the check box stores the value that the sound pane reads.
        assertTrue(Settings.readKeypressSoundEnabled(prefs, mActivity.getResources()));
        // Key sound reads as on by default, so one click turns it off.
        click(pane, Settings.PREF_SOUND_ON);
        assertFalse(Settings.readKeypressSoundEnabled(prefs, mActivity.getResources()));
        // Clicking key sound also clears its own new-entry flag, like the screen entries.
        assertFalse(Settings.readUpdateModuleFirstNeedTagged(prefs, Settings.PREF_SOUND_ON + "_updated_tagged"));
        // The sound pane (or a restore) turns key sound on again: the box shows it, a tap turns it off.
        Settings.writeKeypressSoundEnabled(prefs, true);
        // Lets the preference-change listener update the check box before it is read.
        idle();
        assertTrue(((CheckBoxPreference) pane.findPreference(Settings.PREF_SOUND_ON)).isChecked());
        click(pane, Settings.PREF_SOUND_ON);
        assertFalse(Settings.readKeypressSoundEnabled(prefs, mActivity.getResources()));
    }

    @Test
    public void toolBarChoicesAreStoredAndHideAllDisablesTheOthers() {
        ToolBarSettingActivity activity = Robolectric.buildActivity(ToolBarSettingActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        CheckBoxPreference theme = (CheckBoxPreference) activity.findPreference(Settings.PREF_TOOL_BAR_THEME);
        // The check boxes' defaults are the ones the strip reads.
        assertEquals(Settings.readToolBarSettingOfTheme(prefs), theme.isChecked());
        // The assertion after one click expects false, so the theme choice starts on.
        theme.performClick(activity.getPreferenceScreen());
        assertFalse(Settings.readToolBarSettingOfTheme(prefs));

        CheckBoxPreference hideAll = (CheckBoxPreference) activity.findPreference(Settings.PREF_TOOL_BAR_HIDE_ALL);
        // Hide all starts off. One click stores true and greys out the other choices.
        hideAll.performClick(activity.getPreferenceScreen());
        assertTrue(Settings.readToolBarSettingOfHideAll(prefs));
        assertFalse(theme.isEnabled());
        // A second click turns hide all off and enables the others again.
        hideAll.performClick(activity.getPreferenceScreen());
        assertTrue(theme.isEnabled());
    }

    @Test
    public void dictionaryPageShowsInstalledPacksAndOpensTheStoreForMissingOnes() {
        Context app = RuntimeEnvironment.getApplication();
        // Installs a package with this name, so its dictionary row reads as downloaded.
        PackageInfo pack = new PackageInfo();
        pack.packageName = "com.jallalix.inputmethod.dict.de";
        shadowOf(app.getPackageManager()).installPackage(pack);
        DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.dict_listview);
        String[] packages = activity.getResources().getStringArray(R.array.packageName);
        // The list has one row per entry of the packageName array.
        assertEquals(packages.length, list.getAdapter().getCount());

        // Row 0 must be the installed package and row 1 a missing one, as the icons checked below
        // show.
        View german = list.getAdapter().getView(0, null, list);
        View english = list.getAdapter().getView(1, null, list);
        assertEquals(R.drawable.dict_item_downloaded,
                shadowOf(((ImageView) german.findViewById(R.id.dict_setting_item_check)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dict_item_undownload,
                shadowOf(((ImageView) english.findViewById(R.id.dict_setting_item_check)).getDrawable()).getCreatedFromResId());
        german.performClick();
        // Clicking an installed pack starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        english.performClick();
        // A missing pack opens the store's market: page for its package name.
        assertEquals(Uri.parse("market://details?id=" + packages[1]), shadowOf(activity).getNextStartedActivity().getData());

        // The languages line opens the system screen for this input method's subtypes.
        activity.findViewById(R.id.input_languages_line).performClick();
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Starts SettingsContentActivity with the fragment class name in the extra that picks its
     * content, then drains the looper so the fragment is attached.
     */
    private FragmentActivity showContent(Class<?> fragment) {
        Intent intent = new Intent().putExtra(FragmentsContants.KEY_FRAGMENT_NAME, fragment.getName());
        FragmentActivity activity = Robolectric.buildActivity(SettingsContentActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void helpTopicsShowTheirAnswersAndFeedbackWritesAMail() {
        FragmentActivity activity = showContent(HelpFragment.class);
        // Robolectric only records the started intent, so HelpQAActivity is then built by hand
        // from that intent.
        activity.findViewById(R.id.help_security_btn).performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        Activity qa = Robolectric.buildActivity(HelpQAActivity.class, topic).setup().get();
        // The screen's title is the security topic's string, carried over from the help screen.
        assertEquals(activity.getString(R.string.help_setting_fragment_security), qa.getActionBar().getTitle());
        ListView list = qa.findViewById(R.id.help_qa_activity_list_view);
        String[] answers = qa.getResources().getStringArray(R.array.answers_security_list);
        // One row per answer in answers_security_list, in array order.
        assertEquals(answers.length, list.getAdapter().getCount());
        assertEquals(answers[0], ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.help_qa_list_item_answer_tv)).getText().toString());

        // One action per visit: the next tap counts after a pause.
        activity.getSupportFragmentManager().getFragments().get(0).onPause();
        activity.findViewById(R.id.help_feedback_btn).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // SENDTO with a mailto address is the intent form that only mail apps answer.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void aboutShowsTheVersion() {
        FragmentActivity activity = showContent(AboutFragment.class);
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.about_app_version)).getText().toString());
    }

    @Test
    public void debugSettingsSetTheEmojiKeyStyle() {
        Activity activity = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        idle();
        // The fragment is attached by work posted during setup, so the looper is drained before it
        // is read.
        DebugSettings debug = (DebugSettings) activity.getFragmentManager().getFragments().get(0);
        Preference noIcon = debug.findPreference(Settings.PREF_EMOJI_KEY_NO_ICON);
        noIcon.performClick(debug.getPreferenceScreen());
        // The click sets the shared emojiKeyStyle field to 1 at once.
        assertEquals(1, Settings.emojiKeyStyle);
        Settings.emojiKeyStyle = 0;
        // Resetting the field and reloading the theme reads 1 back, so the choice was also stored
        // in preferences.
        Settings.loadTheme(activity);
        assertEquals(1, Settings.emojiKeyStyle);
    }

    @Test
    public void theThemeIsLoadedFromThePreferencesAtStart() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Stores a wallpaper theme: down and main wallpaper paths and a text colour, with no top
        // wallpaper.
        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER_DOWN, "/w/temp_down_1.jpg");
        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER, "/w/temp_1.jpg");
        // -16777216 is the signed form of 0xFF000000, opaque black, kept as a decimal string.
        Settings.writeCustomThemeTextColor(prefs, "-16777216");
        // A stored theme package stays off while a wallpaper theme is on.
        Settings.writeApkThemePackageName(prefs, app.getPackageName());
        Settings.writeThemeSettingID(prefs, -1);
        // Creating the service loads the theme from preferences into the static Settings fields
        // that the assertions read.
        Robolectric.setupService(com.android.inputmethod.latin.LatinIME.class);
        assertEquals("/w/temp_down_1.jpg", Settings.WallpaperPath_Down);
        assertEquals("/w/temp_1.jpg", Settings.WallpaperPath);
        // No top wallpaper was written, so its field stays null.
        assertEquals(null, Settings.WallpaperPath_Top);
        assertEquals("-16777216", Settings.CUSTOM_THEME_TEXT_COLOR);
        assertEquals(null, Settings.ApkTheme);
    }

    private void waitForServer() throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, about 5 seconds in all, for the popup's static
        // isBackup flag to clear. It drains the looper each time so the main-thread work of the
        // server's reply runs.
        for (int i = 0; i < 500 && UserPopupWindow.isBackup; i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails when the backup or restore did not finish in that time.
        assertFalse(UserPopupWindow.isBackup);
    }

    @Test
    public void accountLogsInBacksUpRestoresAndLogsOut() throws Exception {
        // Port 0 lets the system pick a free port, and the client is pointed at it through
        // RequestManager's server property.
        StubServer server = new StubServer(0).start();
        System.setProperty(RequestManager.SERVER_PROPERTY, "127.0.0.1:" + server.port());
        // The finally block stops the server even when an assertion fails.
        try {
            SettingsFragment pane = openPane();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
            pane.findPreference("pref_account").performClick(pane.getPreferenceScreen());
            // The popup that the pane opened for the account entry.
            UserPopupWindow window = pane.mUserPopupWindow;
            assertTrue(window.isShowing());
            // Login: the chooser's result comes back to the main screen.
            window.getContentView().findViewById(R.id.login_login_or_email).performClick();
            // No account chooser is shown; its result is fed back as if an account had been
            // picked.
            Intent chooser = shadowOf(mActivity).getNextStartedActivity();
            shadowOf(mActivity).receiveResult(chooser, Activity.RESULT_OK,
                    new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"));
            idle();
            // The account counts as signed in once the result has been handled on the main thread.
            assertTrue(UserOnline.isAlreadySignUp(mActivity));
            // The title breaks the address onto a new line before the @.
            assertEquals("ann\n@example.com",
                    ((TextView) window.getContentView().findViewById(R.id.login_title_text)).getText().toString());

            // These are the values the backup must send: key sound Piano and theme 1.
            Settings.writeKeySoundSettingName(prefs, "Piano");
            Settings.writeThemeSettingID(prefs, 1);
            window.getContentView().findViewById(R.id.login_backup).performClick();
            waitForServer();

            // Changes both values locally after the backup, so only the restore can bring them
            // back.
            Settings.writeKeySoundSettingName(prefs, "Drum");
            prefs.edit().remove(Settings.PREF_THEME_SETTING_ID).apply();
            window.getContentView().findViewById(R.id.login_restore).performClick();
            waitForServer();
            // The restore wrote back the backed-up values.
            assertEquals("Piano", Settings.readKeySoundSettingName(prefs, null));
            assertEquals(1, Settings.readThemeSettingID(prefs, -1));

            // A backup a day: the backup just made keeps backupOnTime from sending "Drum".
            Settings.writeKeySoundSettingName(prefs, "Drum");
            PersonalizeData.backupOnTime(mActivity);
            // The fixed sleep gives any upload started by backupOnTime time to arrive before the
            // restore below.
            Thread.sleep(300);
            window.getContentView().findViewById(R.id.login_restore).performClick();
            waitForServer();
            // Still Piano, so the server kept the earlier backup and the timed backup replaced
            // nothing.
            assertEquals("Piano", Settings.readKeySoundSettingName(prefs, null));

            window.getContentView().findViewById(R.id.login_exit).performClick();
            // Logging out clears the signed-in state and hides the backup button.
            assertFalse(UserOnline.isAlreadySignUp(mActivity));
            assertEquals(View.GONE, window.getContentView().findViewById(R.id.login_backup).getVisibility());
        } finally {
            server.stop();
        }
    }
}
