package com.talvazo.inputmethod.utilitypanel;

import android.view.View;

/**
 * Receives repeated callbacks for as long as a view stays pressed.
 */
public interface RepeatListener {

	/**
	 * Repeat callback
	 * 
	 * @param view
	 *            view pressed
	 * @param duration
	 *            how long it has been pressed
	 * @param repeatcount
	 *            how often the callback has been called
	 */
    void onRepeat(View view, long duration, int repeatcount);
};
