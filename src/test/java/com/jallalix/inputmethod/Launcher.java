/*
 * Serves as both a command-line program and a JUnit class. main passes its arguments as system
 * properties, starts a StubServer, points RequestManager at it, runs start through JUnitCore and
 * exits with the result. start either launches the app and follows its hand-overs, or starts the
 * keyboard through ImeHost, and in both cases prints what is on screen and saves an image.
 * setImeEnabled, startFollowing and panes are static so the other tests can share them.
 */
package com.jallalix.inputmethod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.latin.setup.SetupActivity;
import com.android.inputmethod.online.RequestManager;
import com.jallalix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The start command (mvn -q test-compile exec:java): Robolectric plays the phone. It starts the
 * manifest's launcher activity, follows the activities the app hands over to, prints the activity
 * and pane on screen and saves the screen as target/screen.png. With any argument it first plays
 * the system's part for a user who has enabled this keyboard and chosen it (see setImeEnabled); with
 * the argument "keyboard" it then starts the keyboard on a text field instead (see ImeHost) and
 * saves its input view as target/keyboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        // The test below runs in Robolectric's class loader, so the choice goes by system property.
        System.setProperty("launcher.enabled", String.valueOf(args.length > 0));
        // "keyboard" counts only as the first argument; since any argument also sets
        // launcher.enabled, the keyboard form always runs with the keyboard enabled.
        System.setProperty("launcher.keyboard", String.valueOf(args.length > 0 && args[0].equals("keyboard")));
        // The app's servers can't be had: the stub server on this machine stands in for them.
        StubServer server;
        try {
            // The server is asked for port 0, and the port it actually listens on is read back
            // with port() below.
            server = new StubServer(0).start();
        } catch (java.io.IOException e) {
            // Rethrown unchecked, because main declares no exceptions.
            throw new IllegalStateException(e);
        }
        // Set before JUnitCore runs, so the app's requests see the host:port pair.
        System.setProperty(RequestManager.SERVER_PROPERTY, "127.0.0.1:" + server.port());
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean is true only when the property is the string "true".
        setImeEnabled(app, Boolean.getBoolean("launcher.enabled"));
        if (Boolean.getBoolean("launcher.keyboard")) {
            // The second form (argument "keyboard"): the keyboard on a text field of another app.
            ImeHost host = ImeHost.start("com.example.notes", EditorInfo.IME_ACTION_UNSPECIFIED);
            System.out.println("On screen: " + host.ime.getClass().getName() + " on the editor of com.example.notes");
            File png = new File("target/keyboard.png");
            ImeHost.savePng(host.inputView(), png);
            System.out.println("Input view saved to " + png.getAbsolutePath());
            return;
        }
        // The launch intent names the manifest's launcher activity.
        Activity activity = startFollowing(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("On screen: " + activity.getClass().getName() + ", pane:" + panes(activity));
        // Lists and their images load on worker threads and show through the main looper.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File png = new File("target/screen.png");
        // The decor view covers the whole window, including the toolbar.
        ImeHost.savePng(activity.getWindow().getDecorView(), png);
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    /**
     * The system's part for a user who has (or has not) enabled this keyboard in the system
     * settings and chosen it: the secure settings and the InputMethodManager's lists that
     * SetupActivity reads, built from the manifest's input method service.
     */
    public static void setImeEnabled(Context context, boolean enabled) throws Exception {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Finds this package's InputMethod services; at least one must exist, because
        // services.get(0) throws on an empty list.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent(InputMethod.SERVICE_INTERFACE).setPackage(context.getPackageName()),
                PackageManager.GET_META_DATA);
        InputMethodInfo ime = new InputMethodInfo(context, services.get(0));
        List<InputMethodInfo> ours = Collections.singletonList(ime);
        // The full list always holds this one input method; the enabled list holds it only when
        // enabled.
        shadowOf(imm).setInputMethodInfoList(ours);
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? ours : Collections.<InputMethodInfo>emptyList());
        // Both secure settings hold the input method's id when enabled and an empty string
        // otherwise.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS,
                enabled ? ime.getId() : "");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                enabled ? ime.getId() : "");
        // A new process asks afresh; Robolectric keeps SetupActivity's one-second cache between tests.
        SetupActivity.isThisImeEnabled(context, imm);
        // The results are discarded; both calls are made only to refresh that cache.
        SetupActivity.isThisImeCurrent(context, imm);
    }

    /** Starts the activity of the intent and each one it hands over to; returns the last. */
    public static Activity startFollowing(Intent intent) throws Exception {
        Activity activity = null;
        // Stops at a null intent or at one without a component, such as a system-settings action.
        while (intent != null && intent.getComponent() != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Runs posted work, so a hand-over made after setup shows as the next started
            // activity.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Returns null if the first intent is null or has no component.
        return activity;
    }

    /** The visible top-level fragments, each after a space, or " none". */
    public static String panes(Activity activity) {
        StringBuilder panes = new StringBuilder();
        // Support-library fragments are listed first, then platform fragments, so one visible
        // theme pane gives " ThemeFragment".
        if (activity instanceof FragmentActivity) {
            for (android.support.v4.app.Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) panes.append(' ').append(f.getClass().getSimpleName());
            }
        }
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f.isVisible()) panes.append(' ').append(f.getClass().getSimpleName());
        }
        // Each name carries a leading space, which the tests compare against.
        return panes.length() == 0 ? " none" : panes.toString();
    }
}
