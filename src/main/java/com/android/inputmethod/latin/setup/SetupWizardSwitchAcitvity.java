/*
 * Drives the setup step where the user makes this keyboard the current input method. Two worker
 * threads sleep in loops and post work to the UI thread: one flips an image card through
 * applyRotation, DisplayNextView and SwapViews, and the other pulses the step button. Tapping the
 * button opens the system input method picker and sets a flag. When the window regains focus,
 * doIntent checks whether this IME is now current; if it is, doIntent stops both loops, explodes
 * the button and moves on to NavigationActivity. On pause, if the IME is still not current, the
 * activity posts a notification back to the setup wizard and vibrates; otherwise it cancels the
 * app's notifications.
 */
package com.android.inputmethod.latin.setup;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.android.inputmethod.viewexplosion.ExplosionField;
import com.android.inputmethod.viewexplosion.factory.FallingParticleFactory;
import com.talvazo.ikeyboarduirestruct.NavigationActivity;
import com.jallalix.inputmethod.R;

public class SetupWizardSwitchAcitvity extends Activity implements View.OnClickListener {
    private Button mStep2Button;
    private LinearLayout mStep2View;
    private FrameLayout mStep2FrameLayout;
    private ImageView mStep2Image_front;
    private ImageView mStep2Image_back;
    private ImageView mStep2Privacy;
    private InputMethodManager mImm;
    private NotificationManager mNotificationManager;
    public static final String TAG = SetupWizardSwitchAcitvity.class.getSimpleName();
    private String mAppName;
    /**
     * Set by invokeInputMethodPicker and consumed by onWindowFocusChanged, so the IME check runs
     * once, after the picker closes and focus returns.
     */
    private boolean mNeedsToAdjustStepNumberToSystemState = false;
    /**
     * Decides in onPause whether to notify. Each onResume clears it, and onPause sets it again
     * whenever this IME is not current.
     */
    private boolean mNeedSendNotify;
    /**
     * Chooses which face the next flip tick starts from. frontAnimation sets it false and
     * backAnimation sets it true, so the ticks alternate.
     */
    private boolean isFront = true;
    /**
     * Loop guards read by the step2Show and step2Button threads and cleared by doIntent and
     * onDestroy.
     */
    private boolean isStepShow = true;
    private boolean isStepButton = true;
    public static final int FLIP_INTERVAL = 1000;
    public static final int PULSE_INTERVAL = 1700;
    public static final int NAVIGATION_DELAY = 1100;
    /**
     * How long onResume blocks the UI thread before it returns.
     */
    public static final int RESUME_SLEEP = 400;

    /**
     * onClick calls run() directly, so the picker opens on the UI thread and no new thread starts.
     */
    private Runnable step2Runnable = new Runnable() {
        @Override
        public void run() {
            invokeInputMethodPicker();
        }
    };

   /**
    * Every PULSE_INTERVAL, posts one pulse of mStep2Button to the UI thread, because views may
    * only be animated there.
    */
   private Runnable step2Button = new Runnable() {

       @Override
       public void run() {
           // If the flag is cleared during a sleep, that iteration still posts its pulse before
           // the loop exits.
           while (isStepButton) {
               try {
                   // An interrupt only cuts this sleep short; the loop goes on while the flag
                   // holds.
                   Thread.sleep(PULSE_INTERVAL);
               } catch (InterruptedException e) {
                   e.printStackTrace();
               }
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       initEnableAmimation(mStep2Button);
                   }
               });
           }
       }
   };

    /**
     * Every FLIP_INTERVAL, posts one flip to the UI thread. isFront is read there, so the face
     * chosen matches the state the previous flip left.
     */
    private Runnable step2Show = new Runnable() {

        @Override
        public void run() {
            while (isStepShow) {
                try {
                    Thread.sleep(FLIP_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (isFront) {
                            frontAnimation();
                        } else {
                            backAnimation();
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The app's label fills the notification title in sendNotification.
        mAppName = getString(getApplicationInfo().labelRes);
        setContentView(R.layout.activity_setup_wizard_switch_acitvity);
        initView();
        // Both loops run until doIntent or onDestroy clears their flags. Each loop exits only
        // after its current sleep ends.
        new Thread(step2Show).start();
        new Thread(step2Button).start();
        mNeedSendNotify = true;
    }

    private void initView() {
        mStep2View = findViewById(R.id.new_setup_steps_screen2);
        mStep2Button = mStep2View.findViewById(R.id.setup_step_2_button);
        mStep2Button.setOnClickListener(this);
        mStep2FrameLayout = mStep2View.findViewById(R.id.container);
        mStep2Image_front = mStep2View.findViewById(R.id.setup_step_2_show_front);
        mStep2Image_back = mStep2View.findViewById(R.id.setup_step_2_show_back);
        mStep2Privacy = mStep2View.findViewById(R.id.setup_step_2_privacy);
        mStep2Privacy.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every return to this screen, so onPause notifies only if this IME is still
        // not current.
        mNeedSendNotify = false;
        try {
            Thread.sleep(RESUME_SLEEP);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: the user leaves without selecting the keyboard, so isThisImeCurrent is false,
        // the flag becomes true, and a notification and a 300 ms vibration follow. If the keyboard
        // is current, the app's notifications are cancelled.
        if (!SetupActivity.isThisImeCurrent(this, mImm)) {
            mNeedSendNotify = true;
        }
        if (mNeedSendNotify) {
            sendNotification();
            startVibrator();
        } else {
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) this
                        .getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Exceptions from cancelAll are logged and swallowed so they do not escape onPause.
            try {
                mNotificationManager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("notification", "error");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both flags lets the worker threads finish, so they stop posting animations to
        // this activity.
        isStepShow = false;
        isStepButton = false;
    }

    private void sendNotification() {
        // mAppName is formatted into the need_set_notify_tip string.
        String notifyTitle = getString(R.string.need_set_notify_tip, mAppName);
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.keyboard_icon,
                notifyTitle, when);
        // Auto-cancel makes a tap on the notification dismiss it as it opens the wizard.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(this, NewSetUpWizardActivity.class);
        // NEW_TASK lets the notification start the activity from outside any task. CLEAR_TOP
        // reuses an existing NewSetUpWizardActivity on the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // updates it in place.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The body uses a custom RemoteViews layout holding the icon, the title and the to_set_up
        // text.
        notification.contentView = new RemoteViews(getPackageName(),
                R.layout.notification_layout);
        notification.contentView.setImageViewResource(R.id.n_icon, R.drawable.keyboard_icon);
        notification.contentView.setTextViewText(R.id.n_title, notifyTitle);
        notification.contentView.setTextViewText(R.id.n_content,this.getString(R.string.to_set_up));
        notification.contentIntent = contentIntent;
        // Id 0 means each call replaces the previous notification rather than adding another.
        mNotificationManager.notify(0, notification);
    }

    private void startVibrator() {
        final Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            // A single 300 ms buzz accompanies the notification.
            v.vibrate(300);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setup_step_2_button:
                step2Runnable.run();
                break;
            case R.id.setup_step_2_privacy:
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://keyboard-app.example/public/html/playerprivacypolicy.html"));
                    // NEW_TASK is set for the view intent. If no app can handle it, startActivity
                    // throws and the catch below absorbs the exception.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break ;
            default:
                break;
        }
    }

    void invokeInputMethodPicker() {
        mImm.showInputMethodPicker();
        // The picker shows over this activity. When it closes, window focus returns and
        // onWindowFocusChanged acts on this flag.
        mNeedsToAdjustStepNumberToSystemState = true;
    }

    /**
     * First half of the card flip, from 0 to 90 degrees with an accelerating curve. Its listener
     * posts SwapViews, which runs the second half from 90 to 180 degrees with a decelerating
     * curve. With two 500 ms halves, one flip takes 1000 ms, the same as FLIP_INTERVAL, so the next tick
     * starts as the last flip ends.
     */
    private void applyRotation(int position, float start, float end) {
        // The pivot is the container's center, read on each tick, so it follows the current layout
        // size.
        final float centerX = mStep2FrameLayout.getWidth() / 2.0f;
        final float centerY = mStep2FrameLayout.getHeight() / 2.0f;
        // SwapViews uses the same center and 310.0f; this half passes true where SwapViews passes
        // false.
        RotateAnimation rotation = new RotateAnimation(this, start, end,
                centerX, centerY, 310.0f, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // position tells SwapViews which face to reveal once this half reaches 90 degrees.
        rotation.setAnimationListener(new DisplayNextView(position));
        mStep2FrameLayout.startAnimation(rotation);
    }


    // Pulses the given button: btn_enable_from, then btn_enable_to once it ends
    private void initEnableAmimation(final View view) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.btn_enable_from);
        // One pulse is 200 ms out and 200 ms back, repeated every PULSE_INTERVAL (1700 ms).
        anim.setDuration(200);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Second stage of the pulse, started only when the first stage ends.
                Animation anim = AnimationUtils.loadAnimation(SetupWizardSwitchAcitvity.this, R.anim.btn_enable_to);
                anim.setDuration(200);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.setFillAfter(true);
                view.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before doIntent so that later focus changes do not repeat the check.
        if (hasFocus && mNeedsToAdjustStepNumberToSystemState) {
            mNeedsToAdjustStepNumberToSystemState = false;
            doIntent();
        }
    }

    private void doIntent() {
        // If the picker closed without this IME selected, nothing happens: the loops keep running
        // and the button can be tapped again.
        if (SetupActivity.isThisImeCurrent(this,mImm)) {
            final Intent intent = new Intent();
            isStepShow = false;
            isStepButton = false;

            // new Handler() binds to the calling thread's looper, here the UI thread, so the
            // delayed navigation runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    intent.setClass(SetupWizardSwitchAcitvity.this, NavigationActivity.class);
                    // Stops further taps on the exploding button just before leaving.
                    mStep2Button.setClickable(false);
                    startActivity(intent);
                    finish();
                }
            }, NAVIGATION_DELAY);
            // The explosion starts now, so it plays for NAVIGATION_DELAY (1100 ms) before
            // NavigationActivity replaces this screen.
            ExplosionField explosionField = new ExplosionField(this, new FallingParticleFactory());
            explosionField.explode(mStep2Button);
        }
    }

    // The face shown stays for the first half of the flip; SwapViews turns to the other at 90.
    private void backAnimation() {
        mStep2Image_front.setVisibility(View.GONE);
        mStep2Image_back.setVisibility(View.VISIBLE);
        // Position 1 makes SwapViews show the front at 90 degrees, and setting isFront true sends
        // the next tick to frontAnimation.
        applyRotation(1, 0, 90);
        isFront = true;
    }

    private void frontAnimation() {
        mStep2Image_front.setVisibility(View.VISIBLE);
        mStep2Image_back.setVisibility(View.GONE);
        // Position 0 makes SwapViews show the back at 90 degrees, and setting isFront false sends
        // the next tick to backAnimation.
        applyRotation(0, 0, 90);
        isFront = false;
    }

    /**
     * Second half of the flip, posted by DisplayNextView when the first half ends. It swaps the
     * visible face, then turns from 90 to 180 degrees over 500 ms with a decelerating curve.
     */
    private final class SwapViews implements  Runnable{
        private final int mPosition;

        public SwapViews(int position){
            mPosition = position ;
        }

        @Override
        public void run(){
            final float centerX = mStep2FrameLayout.getWidth() / 2.0f;
            final float centerY = mStep2FrameLayout.getHeight() / 2.0f;
            RotateAnimation rotation ;
            // Both branches build the same rotation and differ only in which face is made visible.
            if (mPosition == 0){
                mStep2Image_back.setVisibility(View.VISIBLE);
                mStep2Image_front.setVisibility(View.GONE);
                rotation = new RotateAnimation(SetupWizardSwitchAcitvity.this, 90, 180, centerX, centerY,310.0f, false);
            }else {
                mStep2Image_front.setVisibility(View.VISIBLE);
                mStep2Image_back.setVisibility(View.GONE);
                rotation = new RotateAnimation(SetupWizardSwitchAcitvity.this, 90, 180, centerX, centerY,310.0f, false);
            }
            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            mStep2FrameLayout.startAnimation(rotation);
        }

    }

    /**
     * Bridges the two halves of a flip by carrying the position from applyRotation to SwapViews.
     */
    private final class DisplayNextView implements Animation.AnimationListener{
        private final int mPosition ;

        private DisplayNextView(int position)
        {
            mPosition=position ;
        }

        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // Posting defers the swap until this callback has returned, and the second half then
            // starts on the next pass of the UI loop.
            mStep2FrameLayout.post(new SwapViews(mPosition));
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }
    }
}
