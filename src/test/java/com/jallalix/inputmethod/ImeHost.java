/*
 * Builds a throwaway activity whose only view is a focused EditText, then creates LatinIME with
 * Robolectric and takes it through InputMethodService's own start steps by reflection. The
 * returned pair lets tests drive the keyboard and read what it commits into the field. idle runs
 * the main looper for callers, and savePng renders a laid-out view to a file.
 */
package com.jallalix.inputmethod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.android.inputmethod.latin.LatinIME;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The system's part in starting the keyboard, as Android does when a text field of an app gets
 * focus: it creates LatinIME (onCreate), starts input on the field's connection (onStartInput)
 * and shows the window (onCreateInputView, onStartInputView).
 */
public class ImeHost {
    /**
     * Receives the keyboard's commits through the InputConnection created in start.
     */
    public final EditText editor;
    public final LatinIME ime;

    private ImeHost(EditText editor, LatinIME ime) {
        this.editor = editor;
        this.ime = ime;
    }

    /**
     * A test app with one text field, focused, with the given imeOptions; editorPackage is the
     * app's package as the keyboard sees it.
     */
    public static ImeHost start(String editorPackage, int imeOptions) throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editor = new EditText(app);
        // A field with an action (search, go...) is a one-line field; enter types in others.
        editor.setSingleLine(imeOptions != EditorInfo.IME_ACTION_UNSPECIFIED);
        editor.setImeOptions(imeOptions);
        app.setContentView(editor);
        editor.requestFocus();
        EditorInfo info = new EditorInfo();
        // The connection fills info first; packageName is set afterwards so the keyboard sees
        // editorPackage instead of the test activity's package.
        InputConnection ic = editor.onCreateInputConnection(info);
        info.packageName = editorPackage;
        LatinIME ime = Robolectric.setupService(LatinIME.class);
        // The system gives the input method its window token when it binds it.
        Field window = InputMethodService.class.getDeclaredField("mWindow");
        window.setAccessible(true);
        Method setToken = window.getType().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(window.get(ime), new Binder());
        Method startInput = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        startInput.setAccessible(true);
        // The false argument makes this a first start of input on the connection, not a restart.
        startInput.invoke(ime, ic, info, false);
        ime.showWindow(true);
        // Runs the work that showing the window posted, so the input view is ready when start
        // returns.
        idle();
        return new ImeHost(editor, ime);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public View inputView() {
        // The strip's root view is the root of the keyboard window, which holds the whole input
        // view.
        return ime.mSuggestionStripView.getRootView();
    }

    public static void savePng(View view, File file) throws Exception {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
