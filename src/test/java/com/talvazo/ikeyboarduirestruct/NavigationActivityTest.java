/*
 * Checks NavigationActivity, the app's main screen. A user without the keyboard enabled is handed
 * to the setup wizard. An enabled user gets the toolbar, a six-item drawer and the theme pane, and
 * the drawer items switch panes, which panes from Launcher reads. The tests also cover the rate-us
 * fallback, the share intent, the back button and recreation. start sets the keyboard state before
 * building the activity, because the hand-over is decided at startup.
 */
package com.talvazo.ikeyboarduirestruct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.inputmethod.latin.setup.NewSetUpWizardActivity;
import com.jallalix.inputmethod.Launcher;
import com.jallalix.inputmethod.R;
import com.talvazo.ikeyboarduirestruct.view.fragment.ThemeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private NavigationActivity start(boolean imeEnabled) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Launcher.setImeEnabled(app, imeEnabled);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Runs the fragment transactions committed during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void select(NavigationActivity activity, int itemId) {
        // Runs the drawer's handler for the item as a tap would, with flags 0.
        activity.mNavigationView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newUserIsHandedToTheSetupWizard() throws Exception {
        NavigationActivity activity = start(false);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSetUpWizardActivity.class.getName(), next.getComponent().getClassName());
        // After handing over, the activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enabledUserSeesToolbarDrawerAndThemePane() throws Exception {
        NavigationActivity activity = start(true);
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.toolbar_title), activity.mToolbar.getTitle().toString());
        assertEquals(6, activity.mNavigationView.getMenu().size());
        assertEquals(" ThemeFragment", Launcher.panes(activity));
    }

    @Test
    public void drawerSwitchesPanes() throws Exception {
        NavigationActivity activity = start(true);
        select(activity, R.id.nav_font);
        assertEquals(" FontPersonalFragment", Launcher.panes(activity));
        select(activity, R.id.nav_sound);
        assertEquals(" SoundFragment", Launcher.panes(activity));
        select(activity, R.id.nav_setting);
        assertEquals(" SettingsFragment", Launcher.panes(activity));
        select(activity, R.id.nav_theme);
        assertEquals(" ThemeFragment", Launcher.panes(activity));
    }

    @Test
    public void rateUsOpensTheStoreOrElseThePlayPage() throws Exception {
        NavigationActivity activity = start(true);
        select(activity, R.id.nav_rate_us);
        // By default the rate-us item opens the store URI.
        assertEquals(Uri.parse("market://details?id=com.jallalix.inputmethod"),
                shadowOf(activity).getNextStartedActivity().getData());

        // Without a store app the web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(NavigationActivity.MENU_URL));
        pm.addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        select(activity, R.id.nav_rate_us);
        assertEquals(Uri.parse(NavigationActivity.MENU_URL), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareSendsTheStoreLinkAsText() throws Exception {
        NavigationActivity activity = start(true);
        select(activity, R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with MENU_URL.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(NavigationActivity.MENU_URL));
        assertEquals(activity.getString(R.string.activity_toolbar_menu_share), share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backMovesTheTaskToTheBack() throws Exception {
        NavigationActivity activity = start(true);
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // Back moves the task to the back instead of finishing, so the screen stays alive.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRecreatedScreenBuildsItsOwnCommentPopupAndThemePages() throws Exception {
        Launcher.setImeEnabled(RuntimeEnvironment.getApplication(), true);
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        // recreate destroys the first instance and returns its replacement.
        NavigationActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // mPopupWindow is static, and its content view must belong to the new instance, not the
        // destroyed one.
        assertSame(activity, NavigationActivity.mPopupWindow.getContentView().getContext());
        ThemeFragment themes = (ThemeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The theme pane is the first support fragment, and it holds four child fragments, its
        // pages.
        assertEquals(4, themes.getChildFragmentManager().getFragments().size());
    }
}
