/*
 * Guides the user through enabling this input method. The step-1 button opens the system
 * input-method settings and starts a handler that checks every 200 ms whether this IME is enabled.
 * When it is, the handler relaunches this activity. onResume then cancels polling and, once the
 * IME is enabled, opens SetupWizardSwitchAcitvity and finishes. onResume re-derives the step from
 * the system each time, so returning by any route gives the same result.
 */
package com.android.inputmethod.latin.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.latin.utils.StaticInnerHandlerWrapper;
import com.jallalix.inputmethod.R;

public class NewSetUpWizardActivity extends Activity implements View.OnClickListener {
    private static final String STATE_STEP = "step";

    private static final int STEP_1 = 1;
    private static final int STEP_2 = 2;

    private static final String TAG = NewSetUpWizardActivity.class.getSimpleName();

    private String mAppName;
    private InputMethodManager mImm;
    private SettingsPoolingHandler mHandler;
    private int mStepNumber;
    private boolean mNeedsToAdjustStepNumberToSystemState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the translucent, title-less theme applies when the window
        // is created.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mHandler = new SettingsPoolingHandler(this, mImm);
        mAppName = getString(getApplicationInfo().labelRes);
        setContentView(R.layout.activity_new_set_up_wizard);
        findViewById(R.id.setup_step_1_button).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back on screen, polling is no longer needed; once this IME is enabled, step 2 follows.
        mHandler.cancelPollingImeSettings();
        // Uses the uncached check, so the step always reflects the system's current enabled list.
        mStepNumber = SetupActivity.isThisImeEnabled(this, mImm) ? STEP_2 : STEP_1;
        if (mStepNumber == STEP_2) {
            startActivity(new Intent(this, SetupWizardSwitchAcitvity.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Step 1: the user enables this IME in the system's settings while the handler polls.
        startActivity(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS));
        // The first check runs 200 ms after the settings screen is launched.
        mHandler.startPollingImeSettings();
    }

    void invokeSetupWizardOfThisIme() {
        final Intent intent = new Intent();
        intent.setClass(this, NewSetUpWizardActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of this activity and clears
        // whatever sits above it in its task. Its onResume then runs and advances to step 2.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        mNeedsToAdjustStepNumberToSystemState = true;
    }

    /**
     * Its polling loop runs by reposting itself until the IME is enabled, polling is cancelled, or
     * getOuterInstance returns null.
     */
    private static final class SettingsPoolingHandler extends
            StaticInnerHandlerWrapper<NewSetUpWizardActivity> {
        private static final int MSG_POLLING_IME_SETTINGS = 0;
        private static final long IME_SETTINGS_POLLING_INTERVAL = 200;
        private final InputMethodManager mImmInHandler;

        public SettingsPoolingHandler(NewSetUpWizardActivity outerInstance, InputMethodManager imm) {
            super(outerInstance);
            mImmInHandler = imm;
        }

        @Override
        public void handleMessage(Message msg) {
            final NewSetUpWizardActivity setupWizardActivity = getOuterInstance();
            // Drops the message when the activity is no longer available, which also ends the
            // polling loop.
            if (setupWizardActivity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_POLLING_IME_SETTINGS:
                    // Enabled: the wizard comes back to the front and polling ends. Otherwise the
                    // next check is scheduled 200 ms later.
                    if (SetupActivity.isThisImeEnabled(setupWizardActivity, mImmInHandler))
                        setupWizardActivity.invokeSetupWizardOfThisIme();
                    else
                        startPollingImeSettings();
                    break;
            }
        }

        public void startPollingImeSettings() {
            sendMessageDelayed(obtainMessage(MSG_POLLING_IME_SETTINGS),
                    IME_SETTINGS_POLLING_INTERVAL);
        }

        public void cancelPollingImeSettings() {
            // Removes every pending poll message, so a resumed activity stops the loop even if a
            // check was already queued.
            removeMessages(MSG_POLLING_IME_SETTINGS);
        }
    }
}
