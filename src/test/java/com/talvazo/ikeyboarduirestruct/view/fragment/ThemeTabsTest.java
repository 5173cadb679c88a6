/*
 * Checks the local theme tabs of the theme pane and the settings theme page. Mine lists built-in
 * and installed theme packages, applies a pick and keeps it across a restart, and marks a package
 * as new only the first time it is seen. Wallpaper makes a theme from a picture through the pick,
 * crop and editor activities, then applies, edits and deletes it. The tests share state through
 * the default preferences and the static fields of Settings, which is why some asserts read those
 * statics directly. Native graphics mode makes drawables and bitmaps carry real pixels.
 */
package com.talvazo.ikeyboarduirestruct.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.android.inputmethod.latin.adapter.LocalThemeAdapter;
import com.android.inputmethod.latin.settings.CustomThemeActivity;
import com.android.inputmethod.latin.settings.CustomThemeManager;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.ui.theme.presenter.LocalThemesModel;
import com.belvotia.appnetworklibrary.bean.LocalTheme;
import com.jallalix.inputmethod.ImeHost;
import com.jallalix.inputmethod.R;
import com.talvazo.cropimage.CropImageActivity;
import com.talvazo.ikeyboarduirestruct.NavigationActivity;
import com.talvazo.ikeyboarduirestruct.view.PaneTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTabsTest {
    /**
     * The installed theme package used in several tests; its last segment becomes its label
     * through install.
     */
    private static final String THEME_PACKAGE = "com.jb.gokeyboard.theme.jallalix.ocean";
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Registers a package without an APK file. Its label is the text after the last dot, for
     * example "ocean" for THEME_PACKAGE.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the theme pane's tab at index (2 Mine, 3 Wallpaper) and returns its list. */
    private RecyclerView tab(NavigationActivity activity, int index, Class<? extends Fragment> page) throws Exception {
        ThemeFragment pane = PaneTests.open(activity, R.id.nav_theme, ThemeFragment.class);
        ((ViewGroup) ((ViewGroup) pane.getView().findViewById(R.id.activity_tablayout)).getChildAt(0)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (final Fragment f : pane.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                final RecyclerView list = f.getView().findViewById(R.id.swipe_target);
                // Waits only for an adapter to be set. Callers that need rows wait with
                // awaitCount.
                PaneTests.await(new Callable<Boolean>() {
                    public Boolean call() {
                        return list.getAdapter() != null;
                    }
                });
                return list;
            }
        }
        throw new AssertionError(page + " not added");
    }

    private View cell(RecyclerView list, int position, int id) {
        // Lays out the list again before every lookup, at 480x2000, so that holders exist for
        // visible positions. A position that is not bound gives a null holder and the call throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps a view of the cell; the cells' click listeners take the next tap once the looper ran. */
    private void click(RecyclerView list, int position, int id) {
        cell(list, position, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitCount(final RecyclerView list, final int count) throws Exception {
        // Waits for the exact count, so a list that grows past count never passes and ends in the
        // timeout error.
        PaneTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    @Test
    public void mineListsBuiltInAndInstalledThemesAndAppliesTheChoiceAcrossARestart() throws Exception {
        install(THEME_PACKAGE);
        RecyclerView list = tab(PaneTests.start(), 2, MineFragment.class);
        // Three rows are the two built-in themes and the installed package.
        awaitCount(list, 3);
        LocalThemeAdapter adapter = (LocalThemeAdapter) list.getAdapter();
        assertEquals("Black", adapter.getItemData(0).title);
        LocalTheme installed = adapter.getItemData(2);
        assertEquals(THEME_PACKAGE, installed.packageName);
        assertTrue(installed.isNew);

        click(list, 2, R.id.ll_content);
        assertEquals(THEME_PACKAGE, Settings.readApkThemePackageName(prefs, null));
        // A package pick stores the theme ID as -1 and the adapter position, 2, as the current
        // index.
        assertEquals(-1, Settings.readThemeSettingID(prefs, 0));
        assertEquals(2, Settings.readThemeCurrentIndex(prefs, 0));
        assertNotNull(Settings.ApkTheme);
        // The "try the keyboard" popup follows the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(NavigationActivity.mPopupWindow.isShowing());

        // After a restart the same theme is marked and no longer new.
        Settings.ApkTheme = null;
        list = tab(PaneTests.start(), 2, MineFragment.class);
        awaitCount(list, 3);
        assertNotNull(Settings.ApkTheme);
        adapter = (LocalThemeAdapter) list.getAdapter();
        assertEquals(2, adapter.getCurrentPosition());
        // A package loses its new mark once it has been listed.
        assertFalse(adapter.getItemData(2).isNew);
        assertEquals(View.VISIBLE, cell(list, 2, R.id.griditem_check_theme_personal).getVisibility());
        assertEquals(View.GONE, cell(list, 0, R.id.griditem_check_theme_personal).getVisibility());

        // A built-in theme turns the package theme off.
        click(list, 0, R.id.ll_content);
        assertNull(Settings.ApkTheme);
        assertEquals(0, Settings.readThemeSettingID(prefs, -1));
        // A built-in pick stores its ID, 0, and writes its title into the package name setting.
        assertEquals("Black", Settings.readApkThemePackageName(prefs, null));

        // White: the keyboard's keys show dark labels on light keys.
        click(list, 1, R.id.ll_content);
        // Starts a keyboard session for an unspecified action and takes the key tagged "32" from
        // the input view.
        Button key = ImeHost.start("com.example.notes", EditorInfo.IME_ACTION_UNSPECIFIED)
                .inputView().findViewWithTag("32");
        assertEquals(Color.BLACK, key.getCurrentTextColor());
        assertTrue(Color.luminance(((ColorDrawable) key.getBackground().getCurrent()).getColor()) > 0.5f);
    }

    /**
     * Runs the theme model directly and returns the first list it emits. The model's error is
     * rethrown as a test failure, and the wait ends once onNext has run.
     */
    private List<LocalTheme> load() throws Exception {
        final List<List<LocalTheme>> result = new ArrayList<>();
        new LocalThemesModel(app, null).onLoadLocalThemes(app, new Subscriber<List<LocalTheme>>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            public void onNext(List<LocalTheme> themes) {
                result.add(themes);
            }
        });
        PaneTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return !result.isEmpty();
            }
        });
        return result.get(0);
    }

    @Test
    public void packagesInstalledBetweenTwoLoadsAreNewOnlyOnce() throws Exception {
        // Two built-in themes are listed when no theme package is installed, so the installed ones
        // take positions 2 and 3.
        assertEquals(2, load().size());
        install(THEME_PACKAGE);
        install("com.jb.gokeyboard.theme.forest");
        List<LocalTheme> themes = load();
        assertEquals(4, themes.size());
        // Both packages are new on the first load after they are installed, and neither is new on
        // the load after that.
        assertTrue(themes.get(2).isNew && themes.get(3).isNew);
        themes = load();
        assertFalse(themes.get(2).isNew || themes.get(3).isNew);
    }

    /** The wallpaper tab's header: pick a picture from the gallery, crop it, save it in the editor. */
    private String makeWallpaperTheme(NavigationActivity activity, RecyclerView list) throws Exception {
        // Position 0 is the header. Its dialog's first item starts a picker for a result.
        click(list, 0, R.id.ll_content);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(app.getCacheDir(), "beach.png");
        // A blank 400x300 PNG in the cache dir stands in as the picture chosen in the gallery.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());

        // Runs the cropper on the crop intent. Its save writes three files whose paths come back
        // under path, path_top and path_down.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.crop_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent cropped = shadowOf(cropper).getResultIntent();
        for (String key : new String[] {"path", "path_top", "path_down"}) {
            assertTrue(key, new File(cropped.getStringExtra(key)).isFile());
        }
        // Handing the crop result back to the screen starts the editor, which carries the theme's
        // time stamp.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, cropped);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomThemeActivity.class.getName(), edit.getComponent().getClassName());

        Activity editor = Robolectric.buildActivity(CustomThemeActivity.class, edit).setup().get();
        // Confirming in the editor adds the theme, so the list grows from the header alone to 2
        // rows.
        editor.findViewById(R.id.confirm_finish).performClick();
        awaitCount(list, 2);
        // The time stamp is the stem of the theme's file names, such as stamp_prev.jpg.
        return edit.getStringExtra("timestamp_to_edit");
    }

    @Test
    public void wallpaperTabMakesAThemeFromAPictureThenAppliesEditsAndDeletesIt() throws Exception {
        Settings.writeApkThemePackageName(prefs, "Black"); // chosen earlier in the Mine tab
        NavigationActivity activity = PaneTests.start();
        RecyclerView list = tab(activity, 3, WallPaperFragment.class);
        // Before any wallpaper theme exists, the list holds only the header.
        assertEquals(1, list.getAdapter().getItemCount());
        String stamp = makeWallpaperTheme(activity, list);
        assertTrue(new File(app.getFilesDir(), stamp + "_prev.jpg").isFile());
        assertEquals(View.VISIBLE, cell(list, 1, R.id.griditem_check_custom_theme).getVisibility());
        // The new wallpaper theme stays on when the Mine tab loads.
        tab(activity, 2, MineFragment.class);
        assertTrue(Settings.WallpaperPath_Down.contains(stamp));
        // With only the lower picture's path stored, a new start still marks it.
        prefs.edit().remove(Settings.WALLPAPER).commit();
        RecyclerView again = tab(PaneTests.start(), 3, WallPaperFragment.class);
        awaitCount(again, 2);
        assertEquals(View.VISIBLE, cell(again, 1, R.id.griditem_check_custom_theme).getVisibility());

        // Apply, after another theme took its place: a package theme in use gives way to the wallpaper.
        CustomThemeManager.getInstance().disableCustomThemeBackground(prefs);
        Settings.writeApkThemePackageName(prefs, THEME_PACKAGE);
        click(list, 1, R.id.custom_thme_grid_img);
        assertTrue(Settings.WallpaperPath.contains(stamp));
        assertNull(Settings.readApkThemePackageName(prefs, null));
        assertTrue(prefs.getString(Settings.WALLPAPER_DOWN, "").contains(stamp));

        // Edit reopens the editor on the theme.
        click(list, 1, R.id.edit_custom_item);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomThemeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(stamp, edit.getStringExtra("timestamp_to_edit"));

        // Delete removes it, its files and, as it is in use, the wallpaper.
        String down = Settings.WallpaperPath_Down;
        click(list, 1, R.id.delete_custom_item);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(new File(down).exists());
        assertNull(Settings.WallpaperPath_Down);
    }

    @Test
    public void theSettingsThemePageShowsItsCustomPageUnderItsOwnTitle() throws Exception {
        // This is the settings theme page, a different class from the pane's ThemeFragment. It is
        // added over the content view and should show one tab with the custom title.
        com.android.inputmethod.latin.settings.ThemeFragment page = new com.android.inputmethod.latin.settings.ThemeFragment();
        PaneTests.start().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TabLayout tabs = page.getView().findViewById(R.id.indicator);
        assertEquals(1, tabs.getTabCount());
        assertEquals(app.getString(R.string.setting_theme_custom), tabs.getTabAt(0).getText());
    }

    @Test
    public void aWallpaperThemeWhosePicturesAreGoneFallsBackToTheDefault() throws Exception {
        NavigationActivity activity = PaneTests.start();
        RecyclerView list = tab(activity, 3, WallPaperFragment.class);
        makeWallpaperTheme(activity, list);
        // With the upper picture deleted, applying the theme fails: a toast shows, the lower path
        // is cleared and the cell loses its check mark.
        assertTrue(new File(Settings.WallpaperPath_Top).delete());
        click(list, 1, R.id.custom_thme_grid_img);
        assertEquals(app.getString(R.string.wallpaper_disabled), ShadowToast.getTextOfLatestToast());
        assertNull(Settings.WallpaperPath_Down);
        assertEquals(View.GONE, cell(list, 1, R.id.griditem_check_custom_theme).getVisibility());
    }
}
