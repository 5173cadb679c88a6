/*
 * Checks the online theme tabs of the theme pane against a local stub server: the hot and new
 * lists, their column counts, their previews and a tap that opens the store. The other tests cover
 * a repeated load that sends the server's time stamp, an offline start that shows the cached list,
 * a reply without a time stamp, and a main screen closed while a newer one loads. @Before points
 * RequestManager at the stub through a system property, and @After stops the stub. One test swaps
 * in its own JDK HttpServer for a single run.
 */
package com.talvazo.ikeyboarduirestruct.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.inputmethod.online.RequestManager;
import com.android.inputmethod.online.domain.ThemeOnlineEntry;
import com.belvotia.appbaselibrary.adpater.FZBaseAbstractAdapter;
import com.jallalix.inputmethod.Launcher;
import com.jallalix.inputmethod.R;
import com.jallalix.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;
import com.talvazo.ikeyboarduirestruct.NavigationActivity;
import com.talvazo.ikeyboarduirestruct.view.PaneTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class OnlineThemesTest {

    /**
     * A fresh stub for each test, whose themeRequests records every theme request in the order it
     * arrived.
     */
    private StubServer mServer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the stub take any free port. The property must be set before a screen starts
        // so that requests go to this stub.
        mServer = new StubServer(0).start();
        System.setProperty(RequestManager.SERVER_PROPERTY, "127.0.0.1:" + mServer.port());
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Taps the tab at position in the tab strip, the first child of the tab layout, then returns
     * the matching child fragment. It assumes the theme pane is the first fragment in the
     * activity's manager.
     */
    private static <T extends Fragment> T tab(NavigationActivity activity, int position, Class<T> page) throws Exception {
        ThemeFragment themes = (ThemeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((ViewGroup) ((ViewGroup) themes.getView().findViewById(R.id.activity_tablayout)).getChildAt(0)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : themes.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) return page.cast(f);
        }
        throw new AssertionError(page);
    }

    @SuppressWarnings("unchecked")
    private static FZBaseAbstractAdapter<ThemeOnlineEntry> loaded(Fragment page, int count) throws Exception {
        final RecyclerView list = page.getView().findViewById(R.id.swipe_target);
        PaneTests.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return (FZBaseAbstractAdapter<ThemeOnlineEntry>) list.getAdapter();
    }

    /**
     * Joins the theme names in adapter order with single spaces; an empty adapter gives "".
     */
    private static String names(FZBaseAbstractAdapter<ThemeOnlineEntry> adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) names.append(adapter.getItemData(i).getThemeName()).append(' ');
        return names.toString().trim();
    }

    private static int columns(Fragment page) {
        return ((GridLayoutManager) ((RecyclerView) page.getView().findViewById(R.id.swipe_target)).getLayoutManager()).getSpanCount();
    }

    @Test
    public void hotAndNewListTheServersThemesWithPreviewsAndATapOpensTheStore() throws Exception {
        NavigationActivity activity = PaneTests.start();
        // Tab index 1 is the hot tab and index 0 is the new tab.
        HotFragment hot = tab(activity, 1, HotFragment.class);
        FZBaseAbstractAdapter<ThemeOnlineEntry> hotThemes = loaded(hot, 2);
        // This package asks for category 3: its hot themes by priority, in one column.
        assertEquals("Forest Ocean", names(hotThemes));
        assertEquals(1, columns(hot));
        // A recorded request is its path, a space and a form that starts with a brace. The request
        // itself is passed as the message so that a failure shows it.
        assertTrue(mServer.themeRequests.get(0), mServer.themeRequests.get(0).matches("/kaka/theme_hot \\{.*"));
        assertTrue(mServer.themeRequests.get(0).contains("cate=3"));
        final View cell = ((RecyclerView) hot.getView().findViewById(R.id.swipe_target)).findViewHolderForAdapterPosition(0).itemView;
        // The server's 64 px preview replaces the 48 px placeholder.
        PaneTests.await(() -> ((ImageView) cell.findViewById(R.id.iv_picture)).getDrawable().getIntrinsicWidth() == 64);

        NewFragment newest = tab(activity, 0, NewFragment.class);
        assertEquals("Sunset Forest Ocean", names(loaded(newest, 3)));
        assertEquals(2, columns(newest));

        // The cell kept from the hot tab still answers a tap, and its entry's package becomes a
        // market details link.
        cell.performClick();
        assertEquals(Uri.parse("market://details?id=com.jallalix.theme.forest"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aSecondLoadSendsTheTimeStampAndOfflineTheCachedListShows() throws Exception {
        NavigationActivity activity = PaneTests.start();
        // Loads hot, switches to new and back to hot, which makes three requests: hot, new, hot.
        loaded(tab(activity, 1, HotFragment.class), 2);
        tab(activity, 0, NewFragment.class);
        HotFragment hot = tab(activity, 1, HotFragment.class);
        PaneTests.await(() -> mServer.themeRequests.size() == 3);
        // The server answers "no change" and the list stays.
        assertTrue(mServer.themeRequests.get(2), mServer.themeRequests.get(2).matches("/kaka/theme_hot \\{.*timeStamp=1765843200.*"));
        assertEquals("Forest Ocean", names(loaded(hot, 2)));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next start must not call the server: the request count stays
        // at 3, a no-network toast shows, and the cached hot list fills the tab.
        shadowOf(network).setActiveNetworkInfo(null);
        activity = PaneTests.start();
        assertEquals("Forest Ocean", names(loaded(tab(activity, 1, HotFragment.class), 2)));
        assertEquals(activity.getString(R.string.no_network_connected_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(3, mServer.themeRequests.size());
    }

    @Test
    public void aReplyWithoutATimeStampStillLetsTheNextRefreshGoOut() throws Exception {
        // A server whose list carries no timeStamp; it keeps each request's form.
        final List<String> forms = new CopyOnWriteArrayList<String>();
        // Port 0 again picks a free port. Every request body is kept, and every reply is an empty
        // data array with no timeStamp field.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            forms.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Only this test overrides the property; the next @Before sets it back to that test's own
        // stub.
        System.setProperty(RequestManager.SERVER_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
        try {
            HotFragment hot = tab(PaneTests.start(), 1, HotFragment.class);
            // A one-element array lets the anonymous observer report the change back to the test
            // thread.
            final boolean[] shown = {false};
            loaded(hot, 0).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    shown[0] = true;
                }
            });
            // Only requests sent after this point count, so the earlier load's form is skipped.
            final int before = forms.size();
            hot.onDataRefresh();
            PaneTests.await(() -> forms.size() > before);
            // Because the last reply had no time stamp, the refresh sends timeStamp=0.
            assertTrue(forms.get(before), forms.get(before).contains("timeStamp=0"));
            // The refresh is delivered before the test ends, so no request of this page is left
            // waiting for a looper that the next test resets.
            PaneTests.await(() -> shown[0]);
        } finally {
            // stop(0) closes the server at once, with no grace period for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void closingAnEarlierMainScreenLeavesTheNewOnesPreviewsLoading() throws Exception {
        Launcher.setImeEnabled(RuntimeEnvironment.getApplication(), true);
        // A first main screen is built, a second is started, and then the first is torn down. The
        // previews of the second screen must still load afterwards.
        ActivityController<NavigationActivity> earlier = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity activity = PaneTests.start();
        earlier.pause().stop().destroy();
        HotFragment hot = tab(activity, 1, HotFragment.class);
        loaded(hot, 2);
        final View cell = ((RecyclerView) hot.getView().findViewById(R.id.swipe_target)).findViewHolderForAdapterPosition(0).itemView;
        PaneTests.await(() -> ((ImageView) cell.findViewById(R.id.iv_picture)).getDrawable().getIntrinsicWidth() == 64);
    }
}
