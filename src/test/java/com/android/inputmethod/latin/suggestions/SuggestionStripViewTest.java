/*
 * Exercises the suggestion strip's buttons and tool popups on a live LatinIME that ImeHost starts
 * on a multi-line field of another package. Each test reads its results through Robolectric's
 * shadows: activities started on the application, the latest popup window, the latest toast, and
 * the host's EditText, which receives what the keyboard commits. The tests cover the search and
 * hide buttons, the settings tool, the reorderable more-options grid, the resize tool, the
 * selection panel, the toolbar preferences, the location tool and the tools fan.
 */
package com.android.inputmethod.latin.suggestions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.jallalix.inputmethod.ImeHost;
import com.jallalix.inputmethod.Launcher;
import com.jallalix.inputmethod.R;
import com.talvazo.ikeyboarduirestruct.NavigationActivity;
import com.talvazo.ikeyboarduirestruct.pageddragdropgrid.DragPopupWindow;
import com.talvazo.ikeyboarduirestruct.pageddragdropgrid.MoreOptionAdapter;
import com.talvazo.ikeyboarduirestruct.view.DragGridView;
import com.talvazo.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuggestionStripViewTest {
    private ImeHost host;
    private SuggestionStripView strip;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // IME_ACTION_UNSPECIFIED makes ImeHost build a multi-line field, where enter types a new
        // line.
        host = ImeHost.start("com.example.notes", EditorInfo.IME_ACTION_UNSPECIFIED);
        strip = host.ime.mSuggestionStripView;
    }

    private Intent nextStarted() {
        // The keyboard starts activities from its service context, so they are recorded on the
        // application rather than on an activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void hideAndSearchButtons() {
        strip.findViewById(R.id.strip_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        strip.findViewById(R.id.strip_hide_keyboard).performClick();
        // The hide button sets the IME's hide flag and takes the input view off screen.
        assertTrue(host.ime.getIsHide());
        assertFalse(host.ime.isInputViewShown());
    }

    @Test
    public void settingsToolOpensTheAppOnItsSettingsPane() throws Exception {
        strip.clickSetting();
        // Enabling the keyboard before NavigationActivity is built keeps it from handing over to
        // the setup wizard, so the started intent can open its settings pane.
        Launcher.setImeEnabled(app, true);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, nextStarted()).setup().get();
        // Lets the fragment transaction that shows the pane run.
        ImeHost.idle();
        assertEquals(" SettingsFragment", Launcher.panes(activity));
    }

    @Test
    public void moreOptionsGridOpensToolsAndKeepsItsNewOrder() {
        strip.findViewById(R.id.strip_more).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(R.id.optionGridView);
        MoreOptionAdapter adapter = (MoreOptionAdapter) grid.getAdapter();
        int first = adapter.getItem(0).getId();
        int second = adapter.getItem(1).getId();
        // Swaps the first two items in the adapter, as a drag would.
        adapter.exchange(0, 1);
        popup.dismiss();

        // Opening the grid again builds a new popup and adapter, so the swapped order shows the
        // order outlives the popup.
        strip.findViewById(R.id.strip_more).performClick();
        popup = shadowOf(app).getLatestPopupWindow();
        grid = popup.getContentView().findViewById(R.id.optionGridView);
        adapter = (MoreOptionAdapter) grid.getAdapter();
        assertEquals(second, adapter.getItem(0).getId());
        assertEquals(first, adapter.getItem(1).getId());
        int count = adapter.getCategoryList().size();
        ((DragGridView) grid).remove(count - 1);
        assertEquals(count - 1, adapter.getCategoryList().size());
        // The theme tool (now first by default order theme, selector...) opens the app.
        int theme = first == DragPopupWindow.THEME ? 1 : 0;
        // Clicks the theme item, passing its position as both position and id.
        grid.performItemClick(adapter.getView(theme, null, grid), theme, theme);
        assertFalse(popup.isShowing());
        assertEquals(NavigationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sizeToolKeepsTheNewHeightAndRestoresTheDefault() {
        // The strip's grandparent is the keyboard's input view, whose layout height is the
        // keyboard height plus the strip height.
        ViewGroup inputView = (ViewGroup) strip.getParent().getParent();
        int defaultHeight = ResourceUtils.getDefaultKeyboardHeight(app.getResources(), app);
        strip.clickSize();
        // The resize tool adds its view as the input view's last child.
        View scale = inputView.getChildAt(inputView.getChildCount() - 1);
        // Laid out before the touches so the drag bar has real bounds.
        layout(inputView);
        // Dragging the bar down by 20 px makes the keyboard 20 px lower.
        View bar = scale.findViewById(R.id.dragview);
        long t = SystemClock.uptimeMillis();
        // All events share one time; only y changes, from 100 to 120, which is the 20 px drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 120, 0));
        // A layout between events lets the view apply the new height before the next event.
        layout(inputView);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 120, 0));
        layout(inputView);
        scale.findViewById(R.id.finish_resize).performClick();
        assertEquals(defaultHeight - 20, ResourceUtils.getCurrentSettingKeyboardHeight(app.getResources(), app));
        layout(inputView);
        // With a default height D, the saved height is D - 20 and the input view is D - 20 plus
        // the strip's height.
        assertEquals(defaultHeight - 20 + strip.getHeight(), inputView.getLayoutParams().height);

        strip.clickSize();
        // A fresh resize view is again the last child; its restore button puts the saved height
        // back to D.
        inputView.getChildAt(inputView.getChildCount() - 1).findViewById(R.id.restore_default).performClick();
        assertEquals(defaultHeight, ResourceUtils.getCurrentSettingKeyboardHeight(app.getResources(), app));
    }

    private static void layout(View view) {
        // A fixed width of exactly 320 px and a height of at most 2000 px keep the measurement
        // independent of the screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void selectorToolCutsTheSelectionOfTheEditor() throws Exception {
        // onTextInput commits through the connection, so the text lands in the host's editor.
        host.ime.onTextInput("hello");
        strip.clickSelector();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Select all and then cut empty the editor and show the cut-complete toast.
        popup.getContentView().findViewById(R.id.select_all_btn).performClick();
        popup.getContentView().findViewById(R.id.cut_btn).performClick();
        assertEquals("", host.editor.getText().toString());
        assertEquals(app.getString(R.string.util_panel_cut_complete), ShadowToast.getTextOfLatestToast());
        // Select mode from "hello|", then two left moves: the editor selects "lo" (held shift).
        host.ime.onTextInput("hello world");
        host.editor.setSelection(5);
        View panel = popup.getContentView();
        panel.findViewById(R.id.select_btn).performClick();
        // Anchor 5, end 3 is the selection the two left moves give; cutting it removes "lo" from
        // "hello world" and leaves the cursor at 3.
        host.editor.setSelection(5, 3);
        panel.findViewById(R.id.cut_btn).performClick();
        assertEquals("hel world", host.editor.getText().toString());
        assertEquals(3, host.editor.getSelectionEnd());
    }

    @Test
    public void toolbarPreferencesShowAndHideTheButtons() {
        // By default the tools button shows and the mic button is hidden.
        assertTrue(strip.findViewById(R.id.strip_tools).isShown());
        assertFalse(strip.findViewById(R.id.strip_mic).isShown());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(Settings.PREF_TOOL_BAR_HIDE_ALL, true).commit();
        // The strip reads the preferences only when these two methods run, so both follow each
        // commit.
        strip.setFromSharePreferenceRight();
        strip.setLeftButton();
        assertFalse(strip.findViewById(R.id.strip_more).isShown());
        assertFalse(strip.findViewById(R.id.strip_tools).isShown());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(Settings.PREF_TOOL_BAR_HIDE_ALL, false)
                .putBoolean(Settings.PREF_TOOL_BAR_SIZE, false)
                .putBoolean(Settings.PREF_TOOL_BAR_LOCATION, false).commit();
        strip.setFromSharePreferenceRight();
        strip.setLeftButton();
        // With hide-all off, the search button comes back.
        assertTrue(strip.findViewById(R.id.strip_search).isShown());
        // Two tools are too few for the fan to open.
        assertFalse(strip.findViewById(R.id.strip_tools).isShown());
    }

    @Test
    public void locationToolTypesTheLastKnownLocationOrSaysItIsNotAvailable() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.5);
        location.setLongitude(-2.25);
        // The shadow's last known GPS fix is what the location tool reads.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Without the permission, nothing is typed.
        strip.findViewById(R.id.strip_tools).performClick();
        // In the tools fan, tv4 is the location tool.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv4).performClick();
        assertEquals(app.getString(R.string.location_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals("", host.editor.getText().toString());
        // Runs posted work from the first popup before opening the fan again.
        ImeHost.idle();

        // With fine location granted, the tool types the position as "latitude, longitude", here
        // "48.5, -2.25".
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        strip.findViewById(R.id.strip_tools).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv4).performClick();
        assertEquals("48.5, -2.25", host.editor.getText().toString());
        strip.findViewById(R.id.strip_more).performClick();
        GridView grid = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.optionGridView);
        MoreOptionAdapter adapter = (MoreOptionAdapter) grid.getAdapter();
        // Clicks every LOCATION item in the more-options grid; the expected text shows exactly one
        // such item.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getId() == DragPopupWindow.LOCATION) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
            }
        }
        // The second copy is appended straight after the first, with no separator.
        assertEquals("48.5, -2.2548.5, -2.25", host.editor.getText().toString());
    }

    @Test
    public void toolsFanOpensTheThemeTool() {
        strip.findViewById(R.id.strip_tools).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // tv1 in the fan is the theme tool; the looper must run before the started activity is
        // recorded.
        popup.getContentView().findViewById(R.id.tv1).performClick();
        ImeHost.idle();
        assertEquals(NavigationActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(popup.isShowing());
    }
}
