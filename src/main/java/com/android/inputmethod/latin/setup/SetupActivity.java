/*
 * Static checks for whether this app's input method is enabled or is the current default. Each
 * check caches its last result with a timestamp. The navigation variants reuse a result younger
 * than one second instead of querying the system again. Resuming the activity zeroes both
 * timestamps, so the next navigation check always queries fresh.
 */
package com.android.inputmethod.latin.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Iterator;
import java.util.List;

public final class SetupActivity extends Activity {
	
	/**
	 * Last results and the times they were taken. A zero time makes the elapsed time large, so the
	 * next navigation check is always fresh.
	 */
	static long timeisThisImeEnabled = 0;
	static long timeisThisImeCurrent = 0;
	static boolean isThisImeEnabled = false;
	static boolean isThisImeCurrent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
		timeisThisImeCurrent = 0;
        timeisThisImeEnabled = 0;
    }

    /**
     * Any enabled IME whose package matches this app counts. Null arguments return false without
     * touching the cache.
     */
    public static boolean isThisImeEnabled(Context context, InputMethodManager imm) {
        if (context == null || imm == null)
            return false;
        boolean ret = false;
        final String packageName = context.getPackageName();
        final List<InputMethodInfo> immlist = imm.getEnabledInputMethodList();
        for (InputMethodInfo imi: immlist) {
            if (packageName.equals(imi.getPackageName())) {
                ret = true;
                break;
            }
        }
		// Records the result and its time for isThisImeEnabledForNavigation.
		isThisImeEnabled=ret;
        timeisThisImeEnabled = System.currentTimeMillis();
        return ret;
    }
	
	// Reuses the cached result if it is less than a second old.
	public static boolean isThisImeEnabledForNavigation(Context context, InputMethodManager imm) {
		long currentTime = System.currentTimeMillis();
		// Example: a result cached at 5000 ms is reused at 5800 ms (800 < 1000). At 6000 ms the
		// elapsed time is 1000, which is not below 1000, so the system is queried again.
		long elapsed = currentTime - timeisThisImeEnabled;
		return elapsed<1000?isThisImeEnabled:isThisImeEnabled(context,imm);
	}

    /**
     * Compares the ID of the first installed IME in this package with the system's default input
     * method setting. A null setting or no matching IME gives false.
     */
    public static boolean isThisImeCurrent(Context context, InputMethodManager imm) {
        boolean ret = false;
        if (context == null || imm == null)
            return ret;
        final InputMethodInfo imi = getInputMethodInfoOf(context.getPackageName(), imm);
        final String currentImeId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        if (imi != null && imi.getId().equals(currentImeId))
            ret = true;
        else
            ret = false;
		isThisImeCurrent = ret;
        timeisThisImeCurrent = System.currentTimeMillis();
        return ret;
    }
	
	// Reuses the cached result if it is less than a second old.
	public static boolean isThisImeCurrentForNavigation(Context context, InputMethodManager imm) {
		boolean ret = false;
        
        // Unlike the enabled variant, null arguments return false here even when a fresh cached
        // value exists.
        if (context == null || imm == null)
            return ret;
		
		long currentTime = System.currentTimeMillis();
		long elapsed = currentTime - timeisThisImeCurrent;
		return elapsed<1000?isThisImeCurrent:isThisImeCurrent(context,imm);
	}

    /**
     * Searches all installed input methods, not only enabled ones, and returns the first whose
     * package matches, or null.
     */
    static InputMethodInfo getInputMethodInfoOf(final String packageName,
            final InputMethodManager imm) {
        if (packageName == null || imm == null)
            return null;
        final Iterator<InputMethodInfo> iterator = imm.getInputMethodList().iterator();
        while (iterator.hasNext()) {
            final InputMethodInfo imi = iterator.next();
            if (packageName.equals(imi.getPackageName()))
                return imi;
        }
        return null;
    }
}
