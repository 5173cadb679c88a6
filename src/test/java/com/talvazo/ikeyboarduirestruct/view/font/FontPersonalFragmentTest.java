/*
 * Drives the font pane through the drawer and checks that it lists the default font, the bundled
 * fonts and the fonts of an installed font pack. The test checks that a tap stores the choice,
 * that the choice survives a restart, and that it falls back to Default once its pack is gone. The
 * pack is a temporary zip registered with the shadow package manager. openFonts rebuilds the whole
 * screen each time, so every restart reads only what the preferences hold. The last step feeds the
 * pane an empty result directly.
 */
package com.talvazo.ikeyboarduirestruct.view.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.latin.settings.Settings;
import com.belvotia.appnetworklibrary.bean.Font;
import com.jallalix.inputmethod.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.talvazo.ikeyboarduirestruct.NavigationActivity;
import com.talvazo.ikeyboarduirestruct.view.PaneTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FontPersonalFragmentTest {

    /**
     * Waits for a non-empty adapter, then measures and lays out the list at 1080x4000 so that view
     * holders exist for the positions the test reads.
     */
    private RecyclerView openFonts() throws Exception {
        NavigationActivity activity = PaneTests.start();
        FontPersonalFragment pane = PaneTests.open(activity, R.id.nav_font, FontPersonalFragment.class);
        final RecyclerView list = ((SuperRecyclerView) pane.getView().findViewById(R.id.recycle_view)).getRecyclerView();
        PaneTests.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Returns true when the cell's check mark is visible. The list must already be laid out: for a
     * position without a bound holder, findViewHolderForAdapterPosition returns null and this call
     * throws.
     */
    private static boolean checked(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.griditem_check_font_personal).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsDefaultBundledAndInstalledFontsAndKeepsThePick() throws Exception {
        // An installed font pack: a package whose name has the prefix, with one font in its assets.
        Context app = RuntimeEnvironment.getApplication();
        // Builds a fake APK: a zip whose assets/fonts/Demo.ttf is a copy of the first bundled
        // font, so the pack holds one readable font file.
        File apk = File.createTempFile("fontpack", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
             InputStream font = app.getAssets().open("fonts/" + app.getResources().getStringArray(R.array.fonts_name_list)[0] + ".ttf")) {
            zip.putNextEntry(new ZipEntry("assets/fonts/Demo.ttf"));
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks and stops when read returns -1 at the end of the stream.
            for (int n; (n = font.read(buffer)) > 0; ) zip.write(buffer, 0, n);
        }
        PackageInfo pack = new PackageInfo();
        // The name starts with the prefix the comment above mentions, which is what makes the pane
        // treat it as a font pack.
        pack.packageName = "com.monotype.android.font.demo";
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = pack.packageName;
        // Both source paths point at the temporary zip, so the pane reads the pack's assets from
        // that file.
        pack.applicationInfo.sourceDir = apk.getPath();
        pack.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(pack);

        RecyclerView list = openFonts();
        FontAdapter adapter = (FontAdapter) list.getAdapter();
        String[] bundled = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.fonts_name_list);
        assertEquals("Default", adapter.getItemData(0).title);
        // Bundled fonts follow Default in array order, taking positions 1 to bundled.length.
        for (int i = 0; i < bundled.length; i++) {
            assertEquals(bundled[i], adapter.getItemData(i + 1).title);
        }
        // The label row spans the grid and the installed pack's fonts follow it.
        assertEquals(1, adapter.getItemViewType(4));
        Font installed = adapter.getItemData(5);
        assertEquals(pack.packageName, installed.packageName);
        assertTrue(installed.title.startsWith("Demo(from "));
        assertEquals(6, adapter.getItemCount());
        assertTrue(checked(list, 0));

        // Position 2 holds bundled[1], the second bundled font.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_content).performClick();
        // Advances the looper by 300 ms, so work delayed after the tap, such as the popup and the
        // keyboard, has run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(bundled[1], Settings.readFontSettingName(prefs, null));
        // A bundled font is stored with "Default" as its package name, and its ID is its adapter
        // position, 2.
        assertEquals("Default", Settings.readFontSettingPackageName(prefs, null));
        assertEquals(2, Settings.readFontSettingID(prefs, -1));
        assertSame(adapter.getItemData(2).typeface, Settings.FontType);
        assertTrue(Settings.restartIME);
        // The user can try the font at once: the popup and the keyboard come up.
        assertTrue(NavigationActivity.mPopupWindow.isShowing());
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // After a restart the pick is still the marked one.
        list = openFonts();
        assertTrue(checked(list, 2));
        assertFalse(checked(list, 0));

        // A font of a pack that is removed before the next start: Default is marked and stored.
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ll_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shadowOf(app.getPackageManager()).removePackage(pack.packageName);
        list = openFonts();
        assertTrue(checked(list, 0));
        assertEquals("Default", Settings.readFontSettingName(prefs, null));

        // An empty answer empties the grid and selects nothing.
        FontPersonalFragment pane = PaneTests.open(PaneTests.start(), R.id.nav_font, FontPersonalFragment.class);
        pane.showListSuccess(new ArrayList<Font>(), true);
        assertEquals(0, ((SuperRecyclerView) pane.getView().findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertEquals("Default", Settings.readFontSettingName(prefs, null));
    }
}
