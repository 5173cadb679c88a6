/*
 * Shared Robolectric helpers that start the main screen with the keyboard enabled, open one of its
 * drawer panes and wait for work that finishes later. start comes first; open and await then drain
 * the main looper, so posted work has run before the caller reads any views.
 */
package com.talvazo.ikeyboarduirestruct.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.jallalix.inputmethod.Launcher;
import com.jallalix.inputmethod.R;
import com.talvazo.ikeyboarduirestruct.NavigationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Opens a pane of the main screen the way the user does, through the drawer.
 */
public class PaneTests {

    public static NavigationActivity start() throws Exception {
        // The keyboard is marked enabled before the activity is built, so the main screen starts
        // in that state.
        Launcher.setImeEnabled(RuntimeEnvironment.getApplication(), true);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(NavigationActivity activity, int navItem, Class<T> pane) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first fragment of the requested class, so a pane class that is added twice
        // yields whichever comes first in the manager's list.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (pane.isInstance(f)) return (T) f;
        }
        throw new AssertionError(pane + " not added");
    }

    /** Runs the main looper until the condition holds; loads run on an io thread first. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 2000 rounds of a 5 ms sleep plus a looper drain, about 10 s in all, before one
        // last check decides the outcome.
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.call()) throw new AssertionError("timed out");
    }
}
