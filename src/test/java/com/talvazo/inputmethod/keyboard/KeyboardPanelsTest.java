/*
 * Robolectric tests of the emoticon, sticker and emoji-art panels, driven through ImeHost, which
 * starts the input method for an editor of the given package. A panel is opened by clicking the
 * key-row key whose tag is its key code in decimal, and it is left with its alphabet key.
 * showPanel and back also assert that the panel and the main keyboard swap visibility. Cells are
 * taken from the adapter of the pager's first grid. Page titles are read by drawing the indicator
 * onto a Canvas that records centred text. The delete test sleeps in real time because the delete
 * repeat runs on its own thread.
 */
package com.talvazo.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.android.inputmethod.latin.Constants;
import com.android.inputmethod.latin.StickerDictionary;
import com.android.inputmethod.sticker.StickerImageCustomActivity;
import com.jallalix.inputmethod.ImeHost;
import com.jallalix.inputmethod.R;
import com.talvazo.inputmethod.keyboard.internal.EmojiArtResource;
import com.talvazo.inputmethod.keyboard.internal.StickerResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {
    /**
     * The shared Robolectric application, used for resources, started intents and toasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The width is exactly 320 and the height at most 2000. ViewPager creates its page views
     * during measure and layout, so without this call pager.getChildAt(0) in showPanel would be
     * null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Shows the panel of the key row key with this code; returns the first cell of its page. */
    private static View showPanel(ImeHost host, int code, int panelId, int pagerId) {
        View inputView = host.inputView();
        // Key-row keys carry their code as a string tag, so a key whose tag differs from
        // String.valueOf(code) is not found and this line throws.
        inputView.findViewWithTag(String.valueOf(code)).performClick();
        View panel = inputView.findViewById(panelId);
        assertTrue(panel.isShown());
        assertFalse(inputView.findViewById(R.id.keyboard_main).isShown());
        layout(panel);
        ViewPager pager = panel.findViewById(pagerId);
        GridView grid = (GridView) pager.getChildAt(0);
        // Passing a null convertView builds a new cell, not the one on screen. The tests click
        // this cell and read its tag, relying on what the adapter set on it.
        return grid.getAdapter().getView(0, null, grid);
    }

    /** The panel's middle (bold) title is the title of the page its pager shows. */
    private static void assertTitleOfShownPage(ImeHost host, int panelId, int indicatorId, int pagerId) {
        View panel = host.inputView().findViewById(panelId);
        layout(panel);
        final View indicator = panel.findViewById(indicatorId);
        final List<String> middle = new ArrayList<>();
        // Only text drawn within one pixel of the indicator's horizontal centre is recorded. For
        // example, with width 320 a title drawn at x 159.5 counts, while side titles drawn at 40
        // or 280 are ignored.
        indicator.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (Math.abs(x - indicator.getWidth() / 2f) < 1) {
                    middle.add(text);
                }
            }
        });
        ViewPager pager = panel.findViewById(pagerId);
        // The expected value is a one-element list, so no centred title, a wrong one, or two
        // titles drawn over each other all fail.
        assertEquals(Arrays.asList(pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString()), middle);
    }

    /** The panel's title follows the pager on first open, after a swipe and when opened again. */
    private static void assertTitlesFollowThePager(ImeHost host, int code, int panelId, int indicatorId,
            int pagerId, int alphabetId) {
        showPanel(host, code, panelId, pagerId);
        assertTitleOfShownPage(host, panelId, indicatorId, pagerId);
        ViewPager pager = host.inputView().findViewById(pagerId);
        // Moves to page 1, or to 0 if page 1 is already shown. Passing false skips the scroll
        // animation, so the current item changes at once.
        pager.setCurrentItem(pager.getCurrentItem() == 1 ? 0 : 1, false);
        assertTitleOfShownPage(host, panelId, indicatorId, pagerId);
        // Closing and reopening checks that a fresh show draws the title of the page the pager
        // shows, not one left over from before.
        back(host, panelId, alphabetId);
        showPanel(host, code, panelId, pagerId);
        assertTitleOfShownPage(host, panelId, indicatorId, pagerId);
    }

    private static void back(ImeHost host, int panelId, int alphabetId) {
        View inputView = host.inputView();
        // The alphabet key is looked up inside the panel, because the emoji-art panel uses the
        // emoticon panel's alphabet id.
        inputView.findViewById(panelId).findViewById(alphabetId).performClick();
        assertFalse(inputView.findViewById(panelId).isShown());
        assertTrue(inputView.findViewById(R.id.keyboard_main).isShown());
    }

    @Test
    public void anEmoticonTypesItselfAndTheBarKeysReachTheKeyboard() throws Exception {
        ImeHost host = ImeHost.start("com.example.notes", EditorInfo.IME_ACTION_UNSPECIFIED);
        View cell = showPanel(host, Constants.CODE_EMOTICON, R.id.emoticon_palettes_view, R.id.emoticon_keyboard_pager);
        cell.performClick();
        host.inputView().findViewById(R.id.emoticon_palettes_view)
                .findViewById(R.id.emoticon_keyboard_space).performClick();
        // The first cell of the first page types the first happy emoticon, and the panel's own
        // space key then appends one space.
        assertEquals(app.getResources().getStringArray(R.array.emoticon_happy)[0] + " ",
                host.editor.getText().toString());
        back(host, R.id.emoticon_palettes_view, R.id.emoticon_keyboard_alphabet);
        assertTitlesFollowThePager(host, Constants.CODE_EMOTICON, R.id.emoticon_palettes_view, R.id.emoticon_pager_indicator,
                R.id.emoticon_keyboard_pager, R.id.emoticon_keyboard_alphabet);
    }

    @Test
    public void deleteRepeatsWhileHeld() throws Exception {
        ImeHost host = ImeHost.start("com.example.notes", EditorInfo.IME_ACTION_UNSPECIFIED);
        // 26 letters are typed; one press deletes one of them, leaving 25.
        host.ime.onTextInput("abcdefghijklmnopqrstuvwxyz");
        showPanel(host, Constants.CODE_EMOTICON, R.id.emoticon_palettes_view, R.id.emoticon_keyboard_pager);
        View delete = host.inputView().findViewById(R.id.emoticon_keyboard_delete);
        long t = SystemClock.uptimeMillis();
        delete.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(25, host.editor.length());
        // Real time, not looper time: the repeat keeps deleting while the key is held.
        Thread.sleep(900);
        // The up event uses the same times as the down event; only the action ends the hold.
        delete.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // A delete the repeat thread had begun before the release may still land.
        Thread.sleep(100);
        int left = host.editor.length();
        // Below 20 means at least five repeated deletes in about 900 ms of holding.
        assertTrue("left " + left, left < 20);
        // No change over a further 200 ms shows that the repeat stopped with the release.
        Thread.sleep(200);
        assertEquals(left, host.editor.length());
    }

    @Test
    public void aStickerOpensTheShareScreenForAnotherAppOnly() throws Exception {
        ImeHost host = ImeHost.start("com.example.chat", EditorInfo.IME_ACTION_UNSPECIFIED);
        // Clicking the first sticker cell, from an editor of another package, opens the share
        // screen with that package as im_name.
        showPanel(host, Constants.CODE_EMOT_STICKER, R.id.sticker_view, R.id.sticker_keyboard_pager).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(StickerImageCustomActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("com.example.chat", share.getStringExtra("im_name"));
        // The captured intent is replayed so that the share screen is built exactly as it would be
        // started.
        StickerImageCustomActivity sticker = Robolectric.buildActivity(StickerImageCustomActivity.class, share).setup().get();
        sticker.findViewById(R.id.btn_share).performClick();
        // The share button starts a wrapper intent, such as a chooser, whose EXTRA_INTENT holds
        // the actual send intent.
        Intent send = shadowOf(sticker).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The other app reads the picture through this app's provider, with a read grant.
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading one byte proves that the content URI resolves through the app's own provider to
        // real data.
        try (InputStream jpeg = app.getContentResolver().openInputStream(picture)) {
            assertTrue(jpeg.read() >= 0);
        }
        back(host, R.id.sticker_view, R.id.sticker_keyboard_alphabet);

        // With the keyboard's own package as the editor, the same click shows a toast instead of
        // starting the share screen.
        host = ImeHost.start(app.getPackageName(), EditorInfo.IME_ACTION_UNSPECIFIED);
        showPanel(host, Constants.CODE_EMOT_STICKER, R.id.sticker_view, R.id.sticker_keyboard_pager).performClick();
        assertEquals(app.getString(R.string.sticker_view_click_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmojiArtTypesANewLineAndItsText() throws Exception {
        ImeHost host = ImeHost.start("com.example.notes", EditorInfo.IME_ACTION_UNSPECIFIED);
        View cell = showPanel(host, Constants.CODE_EMOT_ART, R.id.emoji_art_view, R.id.emoji_art_keyboard_pager);
        cell.performClick();
        // The cell's tag holds the art's text, which is typed after a new line.
        assertEquals("\n" + cell.getTag(), host.editor.getText().toString());
        back(host, R.id.emoji_art_view, R.id.emoticon_keyboard_alphabet);
        assertTitlesFollowThePager(host, Constants.CODE_EMOT_ART, R.id.emoji_art_view, R.id.emoji_art_pager_indicator,
                R.id.emoji_art_keyboard_pager, R.id.emoticon_keyboard_alphabet);
    }

    @Test
    public void categoryMapsKeepOneEntryPerCategoryAfterALanguageChange() {
        Resources res = app.getResources();
        StickerResource.getInstance().initStickerViewData(res);
        EmojiArtResource.getInstance().initEmojiArtViewData(res);
        // Another language: every category has another name.
        Resources other = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return "~" + super.getString(id);
            }
        };
        StickerResource.getInstance().initStickerViewData(other);
        EmojiArtResource.getInstance().initEmojiArtViewData(other);
        // 6 sticker and 3 emoji-art categories are the counts for one language; a map that still
        // held the first language's names would hold more.
        assertEquals(6, StickerResource.getInstance().getStickerData().size());
        assertEquals(3, EmojiArtResource.getInstance().getEmojiArtData().size());
    }

    @Test
    public void stickerDictionaryFindsAKeyThatSortsBeforeTheOthersOfItsCategory() {
        StickerDictionary dictionary = StickerDictionary.getInstance(app.getResources());
        // "Sup" falls in category 1 and has a sticker. "Yo" belongs to no category, so -1 and null
        // are expected.
        assertEquals(1, StickerDictionary.getStickerCategories("Sup"));
        assertNotNull(dictionary.getSticker("Sup"));
        assertEquals(-1, StickerDictionary.getStickerCategories("Yo"));
        assertNull(dictionary.getSticker("Yo"));
    }

    @Test
    public void categoryEditorChangesSurviveARestartOfTheKeyboard() throws Exception {
        ImeHost host = ImeHost.start("com.example.notes", EditorInfo.IME_ACTION_UNSPECIFIED);
        showPanel(host, Constants.CODE_EMOTICON, R.id.emoticon_palettes_view, R.id.emoticon_keyboard_pager);
        ViewPager pager = host.inputView().findViewById(R.id.emoticon_keyboard_pager);
        int pages = pager.getAdapter().getCount();
        // Opens the category editor in a PopupWindow, which Robolectric records as the latest
        // popup.
        host.inputView().findViewById(R.id.emoticon_edit_category_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Lets the popup's grids fill before one of their children is clicked.
        ImeHost.idle();
        GridView other = popup.getContentView().findViewById(R.id.emoticon_otherGridView);
        // Clicking the first category in the other grid adds it, and the pager gains a page once
        // the popup is dismissed.
        other.performItemClick(other.getChildAt(0), 0, 0);
        ImeHost.idle();
        popup.dismiss();
        assertEquals(pages + 1, pager.getAdapter().getCount());

        // A full destroy and a new ImeHost rebuild the panel from scratch, so the extra page can
        // only come from stored state.
        host.ime.onDestroy();
        host = ImeHost.start("com.example.notes", EditorInfo.IME_ACTION_UNSPECIFIED);
        showPanel(host, Constants.CODE_EMOTICON, R.id.emoticon_palettes_view, R.id.emoticon_keyboard_pager);
        pager = host.inputView().findViewById(R.id.emoticon_keyboard_pager);
        assertEquals(pages + 1, pager.getAdapter().getCount());
    }
}
