/*
 * Runs the search screen against a local StubServer on a free port (port 0). RequestManager is
 * pointed at it through a system property before the keyboard and activity start. The test waits
 * for the hot words the server returns for the keyboard's language. It then checks that a tapped
 * word and a typed query are both loaded into the web view as a Google mobile search URL, with the
 * query percent-encoded.
 */
package com.talvazo.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.inputmethod.online.RequestManager;
import com.jallalix.inputmethod.ImeHost;
import com.jallalix.inputmethod.R;
import com.jallalix.stubserver.StubServer;
import com.talvazo.customview.MultipleTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheHotWordsOfTheKeyboardsLanguageAndSearchesThem() throws Exception {
        server = new StubServer(0).start();
        System.setProperty(RequestManager.SERVER_PROPERTY, "127.0.0.1:" + server.port());
        ImeHost.start("com.example.notes", EditorInfo.IME_ACTION_UNSPECIFIED);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        MultipleTextView words = activity.findViewById(R.id.hot_words_view);
        // Polls for up to 100 × 50 ms, about 5 s, idling the main looper each time so that the
        // server's reply can reach the view.
        for (int i = 0; i < 100 && words.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ImeHost.idle();
        }
        assertEquals("weather", ((TextView) words.getChildAt(0)).getText().toString());
        WebView web = activity.findViewById(R.id.search_webview);
        words.getChildAt(0).performClick();
        assertEquals("https://www.google.com/m?hl=en_us&q=weather", shadowOf(web).getLastLoadedUrl());
        // Tapping a hot word hides the hot-word list so the results page shows.
        assertEquals(View.GONE, activity.findViewById(R.id.hot_words_ll).getVisibility());

        ((EditText) activity.findViewById(R.id.search_top_et)).setText("a b&c");
        activity.findViewById(R.id.search_top_search_ib).performClick();
        // The space becomes %20 and the ampersand %26, so "&c" stays inside the q parameter
        // instead of starting a new one.
        assertEquals("https://www.google.com/m?hl=en_us&q=a%20b%26c", shadowOf(web).getLastLoadedUrl());
    }
}
