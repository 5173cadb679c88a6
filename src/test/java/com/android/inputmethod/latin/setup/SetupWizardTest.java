/*
 * Drives the two-step keyboard setup wizard under Robolectric, with Launcher.setImeEnabled and
 * enableOnly playing the system settings. The first test follows a new user from
 * NavigationActivity through step 1 (enable the keyboard), the wizard's polling that brings it
 * back, step 2 (switch to it) and the delayed return to NavigationActivity. The second checks the
 * reminder notification and vibration posted when step 2 is left without switching, and that the
 * reminder goes away once the keyboard is current. Both tests begin with setImeEnabled(app,
 * false), because the keyboard state lives in the shadowed InputMethodManager and the secure
 * settings.
 */
package com.android.inputmethod.latin.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jallalix.inputmethod.Launcher;
import com.jallalix.inputmethod.R;
import com.talvazo.ikeyboarduirestruct.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadowed manager whose enabled list enableOnly changes; Launcher.setImeEnabled fills its
     * full list with this app's one input method.
     */
    private final InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);

    /** The system's part of step 1: the user enables this keyboard, another one stays current. */
    private void enableOnly() {
        // Copies the full list into the enabled list but leaves DEFAULT_INPUT_METHOD as
        // setImeEnabled(false) left it, an empty string, so the keyboard is enabled but not
        // chosen.
        shadowOf(imm).setEnabledInputMethodInfoList(imm.getInputMethodList());
    }

    @Test
    public void newUserWalksThroughBothStepsToTheMainScreen() throws Exception {
        Launcher.setImeEnabled(app, false);
        // With the keyboard not enabled, NavigationActivity hands over to the wizard, and the
        // intent it starts is reused to build step 1.
        Activity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ActivityController<NewSetUpWizardActivity> step1 = Robolectric.buildActivity(
                NewSetUpWizardActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        step1.get().findViewById(R.id.setup_step_1_button).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(step1.get()).getNextStartedActivity().getAction());
        // Pausing plays the user leaving for the system settings; after 400 ms the wizard has
        // started nothing, because the keyboard is still not enabled.
        step1.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(null, shadowOf(step1.get()).getNextStartedActivity());

        // The system's settings enable the keyboard; the next poll brings the wizard back.
        enableOnly();
        // Another 200 ms, 600 ms in all since the pause, gives the polling a run that sees the
        // keyboard enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent back = shadowOf(step1.get()).getNextStartedActivity();
        assertEquals(NewSetUpWizardActivity.class.getName(), back.getComponent().getClassName());
        // The intent is delivered to the same instance, which on resume finishes and starts step
        // 2.
        step1.newIntent(back).resume();
        assertTrue(step1.get().isFinishing());
        Intent toStep2 = shadowOf(step1.get()).getNextStartedActivity();
        assertEquals(SetupWizardSwitchAcitvity.class.getName(), toStep2.getComponent().getClassName());

        ActivityController<SetupWizardSwitchAcitvity> controller =
                Robolectric.buildActivity(SetupWizardSwitchAcitvity.class, toStep2).setup();
        SetupWizardSwitchAcitvity switcher = controller.get();
        switcher.findViewById(R.id.setup_step_2_privacy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(switcher).getNextStartedActivity().getAction());
        View button = switcher.findViewById(R.id.setup_step_2_button);
        button.performClick();
        // Enabling after the click plays the user choosing this keyboard in the system picker; the
        // window focus change below is when the switch activity checks for it.
        Launcher.setImeEnabled(app, true);
        controller.windowFocusChanged(true);
        assertEquals(View.INVISIBLE, button.getVisibility());
        // Idling exactly NAVIGATION_DELAY lets the delayed hand-over to NavigationActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SetupWizardSwitchAcitvity.NAVIGATION_DELAY));
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(switcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(switcher.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingStep2WithoutSwitchingPostsTheReminder() throws Exception {
        Launcher.setImeEnabled(app, false);
        enableOnly();
        ActivityController<SetupWizardSwitchAcitvity> controller =
                Robolectric.buildActivity(SetupWizardSwitchAcitvity.class).setup().pause();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted under notification id 0, and tapping it starts
        // NewSetUpWizardActivity.
        Notification reminder = shadowOf(nm).getNotification(0);
        assertNotNull(reminder);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(NewSetUpWizardActivity.class.getName(), tap.getComponent().getClassName());
        // The reminder comes with a 300 ms vibration.
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Once the keyboard is current, leaving again clears the reminder.
        Launcher.setImeEnabled(app, true);
        // One more resume and pause, now with the keyboard current, cancels the posted reminder.
        controller.resume().pause();
        assertEquals(0, shadowOf(nm).size());
        controller.stop().destroy();
    }
}
