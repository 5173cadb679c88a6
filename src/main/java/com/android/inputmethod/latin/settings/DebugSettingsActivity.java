/*
 * Opens the DebugSettings preference fragment directly, with no header list, and titles the screen
 * as the debug settings.
 */
package com.android.inputmethod.latin.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.android.inputmethod.latin.utils.FragmentUtils;
import com.jallalix.inputmethod.R;

/**
 * The debug settings activity.
 * Hold DebugSettings fragment.
 */
public final class DebugSettingsActivity extends PreferenceActivity
{
	private static final String DEFAULT_FRAGMENT = DebugSettings.class.getName();


	@Override
	public Intent getIntent()
	{
		// Each getIntent call adds these extras, so PreferenceActivity shows only DebugSettings
		// however the activity was started.
		final Intent intent = super.getIntent();
		intent.putExtra(EXTRA_SHOW_FRAGMENT, DEFAULT_FRAGMENT);
		intent.putExtra(EXTRA_NO_HEADERS, true);
		return intent;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.english_ime_debug_settings);
	}

	@Override
	public boolean isValidFragment(final String fragmentName)
	{
		// The platform asks this before showing any fragment; FragmentUtils decides which fragment
		// names are accepted.
		return FragmentUtils.isValidFragment(fragmentName);
	}
}
