/*
 * Drop-down account menu offering sign-in through the system account chooser, cloud backup,
 * restore and sign-out. The constructor inflates the layout and shows either the signed-in rows
 * (user name, backup, restore, sign-out) or the signed-out layout with only a clickable login row.
 * It also installs a static Handler. Backup and restore are handed to UserOnline with that
 * handler, whose result codes update the toasts and the overlay and progress bar supplied by the
 * host. The host must call setMainTopView and setMainProg before backup or restore is clicked,
 * since those paths use both views directly.
 */
package com.android.inputmethod.latin.settings;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.http.PersonalizeData;
import com.talvazo.http.UserOnline;
import com.talvazo.ikeyboarduirestruct.NavigationActivity;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.talvazo.utils.DataTools;
import com.talvazo.utils.LogForTest;
import com.jallalix.inputmethod.R;

public class UserPopupWindow extends PopupWindow implements
        View.OnClickListener {
	public Context context;
	private View mView;
	private LinearLayout mainTopView;
	private ProgressBar mainProg;
	/**
	 * Static flag, shared by every instance. It is raised when a backup or restore starts and
	 * cleared by each result for those jobs (codes 3 to 6).
	 */
	public static boolean isBackup = false;

	private LinearLayout mLinearLayoutLogin;
    private ImageView loginUserIv;
    private TextView textViewUserName;
	private LinearLayout mLinearLayoutBackup;
	private LinearLayout mLinearLayoutRestore;
	private LinearLayout mLinearLayoutLoginOut;
	/**
	 * Request code under which the host activity receives the account chooser result started from
	 * the login row.
	 */
	public static final int LOGIN_CHOOSE_REQUEST_CODE = 234;
	/**
	 * Static, so each new popup replaces it. The handler passed to UserOnline is whichever popup
	 * was built last, and it updates that popup's views.
	 */
	public static Handler myHandler;
    public static final String login_succeed = "succ";
    public static final String login_failed = "false";
    public UserPopupWindow(Activity context) {

    	// Codes: 1 means login succeeded, 2 login failed, 3 and 4 backup succeeded or failed, 5
    	// and 6 restore succeeded or failed; others are ignored. The no-argument Handler binds to
    	// the constructing thread's looper, so the popup must be built on the UI thread.
    	myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						LogForTest.logW("UserPopupWindow login succed");
						Toast.makeText(context,
								context.getString(R.string.user_toast_successful_login), Toast.LENGTH_SHORT).show();
						// Same signed-in layout as the constructor's isAlreadySignUp branch; the
						// two must be kept in step.
						mLinearLayoutBackup.setVisibility(View.VISIBLE);
						mLinearLayoutRestore.setVisibility(View.VISIBLE);
						mLinearLayoutLoginOut.setVisibility(View.VISIBLE);
						String userName = UserOnline
								.getUserNameFromServer(context);
						// Breaks the account name before its first '@', so "user@mail" shows
						// "user" on one line and "@mail" on the next.
						userName = userName.replaceFirst("@","\n@");
						textViewUserName.setText(userName);
                        loginUserIv.setImageResource(R.drawable.login_on);
                        mLinearLayoutLogin.setClickable(false);
                        mLinearLayoutLogin.setBackgroundColor(context.getResources().getColor(R.color.login_pop_view_bg_click_color));
                        textViewUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                        textViewUserName.setTextColor(context.getResources().getColor(R.color.login_pop_view_text_click_color));
                        break;
					case 2:
						Toast.makeText(context,
								context.getString(R.string.user_toast_login_failed), Toast.LENGTH_SHORT).show();
                        break;
					case 3:
						Toast.makeText(context,
								context.getString(R.string.user_toast_successful_backup), Toast.LENGTH_SHORT).show();

						// Dropping the touch listener lifts the touch block set when the job
						// started; the overlay and spinner are then hidden.
						mainTopView.setOnTouchListener(null);
						mainTopView.setVisibility(View.GONE);
						mainProg.setVisibility(View.GONE);

						isBackup = false;
						break;
					case 4:
						Toast.makeText(context,
								context.getString(R.string.user_toast_failed_backup), Toast.LENGTH_SHORT).show();
						mainTopView.setOnTouchListener(null);
						mainTopView.setVisibility(View.GONE);
						mainProg.setVisibility(View.GONE);

						isBackup = false;
						break;
					case 5:
						Toast.makeText(
								context,
								context.getString(R.string.user_toast_successful_restore),
								Toast.LENGTH_SHORT).show();

						mainTopView.setOnTouchListener(null);
						mainTopView.setVisibility(View.GONE);
						mainProg.setVisibility(View.GONE);
						isBackup = false;
						break;
					case 6:
						Toast.makeText(
								context,
								context.getString(R.string.user_toast_failed_restore),
								Toast.LENGTH_SHORT).show();
						mainTopView.setOnTouchListener(null);
						mainTopView.setVisibility(View.GONE);
						mainProg.setVisibility(View.GONE);

						isBackup = false;
						break;
					default:
						break;

				}
				super.handleMessage(msg);
			}
		};

        mView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_popupwindow_layout, null);
        this.context = context;
        context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(mView);
        // Fixed width of 160 dp, with wrapped height.
        this.setWidth(DataTools.dp2px(context,160));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup.
        // Older platforms need a background drawable for outside taps to work, and
        // ColorDrawable(0) is fully transparent.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

        mLinearLayoutLogin = mView.findViewById(R.id.login_login_or_email);
        mLinearLayoutLogin.setOnClickListener(this);
        loginUserIv = mView.findViewById(R.id.login_user_iv);
        textViewUserName = mView.findViewById(R.id.login_title_text);
        mLinearLayoutLogin.setMinimumHeight(DataTools.dp2px(context,60));

        mLinearLayoutBackup = mView.findViewById(R.id.login_backup);
        mLinearLayoutBackup.setOnClickListener(this);
        mLinearLayoutRestore = mView.findViewById(R.id.login_restore);
        mLinearLayoutRestore.setOnClickListener(this);
        mLinearLayoutLoginOut = mView.findViewById(R.id.login_exit);
        mLinearLayoutLoginOut.setOnClickListener(this);

        // The starting layout depends on whether UserOnline reports a signed-in account.
        if (UserOnline.isAlreadySignUp(context)) {
        	mLinearLayoutBackup.setVisibility(View.VISIBLE);
            mLinearLayoutRestore.setVisibility(View.VISIBLE);
            mLinearLayoutLoginOut.setVisibility(View.VISIBLE);
            String userName = UserOnline.getUserNameFromServer(context);
            userName = userName.replaceFirst("@","\n@");
            textViewUserName.setText(userName);
            loginUserIv.setImageResource(R.drawable.login_on);
            mLinearLayoutLogin.setClickable(false);
            mLinearLayoutLogin.setBackgroundColor(context.getResources().getColor(R.color.login_pop_view_bg_click_color));
            textViewUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            textViewUserName.setTextColor(context.getResources().getColor(R.color.login_pop_view_text_click_color));
        } else {
            // Signed-out layout: only the login row shows, clickable, with 20 dp text and the
            // login color state list.
            mLinearLayoutBackup.setVisibility(View.GONE);
            mLinearLayoutRestore.setVisibility(View.GONE);
            mLinearLayoutLoginOut.setVisibility(View.GONE);
            textViewUserName.setText(context.getString(R.string.user_login));
            loginUserIv.setImageResource(R.drawable.login_off_src);
            mLinearLayoutLogin.setClickable(true);
            mLinearLayoutLogin.setBackgroundResource(R.drawable.login_item_shape);
            textViewUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
            textViewUserName.setTextColor(context.getResources().getColorStateList(R.color.login_text_color));
        }
    }

	public void setMainTopView(LinearLayout linearLayout) {
		mainTopView = linearLayout;
	}
	public void setMainProg(ProgressBar prog) {
		mainProg = prog;
	}

	/**
	 * Works as a toggle: a second call while the popup is showing dismisses it. Showing also makes
	 * the host overlay visible, if one was supplied.
	 */
	public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent);
            if(mainTopView != null) {
                mainTopView.setVisibility(View.VISIBLE);
            }
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Casts the context to NavigationActivity, so the popup must belong to that activity.
            // The chooser is limited to Google accounts, and its result returns under
            // LOGIN_CHOOSE_REQUEST_CODE.
            case R.id.login_login_or_email:
                ((NavigationActivity) context).startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, true, null, null, null, null),LOGIN_CHOOSE_REQUEST_CODE);
                AnalyseEvent.LogEvent(context,"AppPage", "User", "UserLogin");
                break;
            case R.id.login_backup:
                // Backup runs only when signed in. Its result arrives on myHandler as 3 or 4,
                // which undoes the spinner and the touch block set below.
                if (UserOnline.isAlreadySignUp(context)) {
                    UserOnline.backUp(context, myHandler);
                    UserPopupWindow.isBackup = true;
                    mainProg.setVisibility(View.VISIBLE);
                    // Swallow touches while the backup runs
                    mainTopView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    // The popup closes, but the overlay stays visible and swallows touches until
                    // the handler result hides it.
                    dismiss();
                } else {
                    Toast.makeText(context, context.getString(R.string.user_not_logged_in), Toast.LENGTH_SHORT).show();
                }
                // The analytics event is logged whether or not the user was signed in.
                AnalyseEvent.LogEvent(context,"AppPage", "User", "UserBackup");
                break;
            case R.id.login_restore:
                if (UserOnline.isAlreadySignUp(context)) {
                    // Restore mirrors backup, with results 5 or 6, and also raises the shared
                    // isBackup flag.
                    UserOnline.restore(context, myHandler);
                    UserPopupWindow.isBackup = true;

                    mainProg.setVisibility(View.VISIBLE);
                    mainTopView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    dismiss();
                } else {
                    Toast.makeText(context,context.getString(R.string.user_not_logged_in), Toast.LENGTH_SHORT).show();
                }
                AnalyseEvent.LogEvent(context,"AppPage", "User", "UserRestore");
                break;
            case R.id.login_exit:
                // Personalized data is updated before UserOnline.loginOut clears the account. The
                // rows then return to the signed-out layout used by the constructor.
                PersonalizeData.updatePersonalizeData(context);
                mLinearLayoutBackup.setVisibility(View.GONE);
                mLinearLayoutRestore.setVisibility(View.GONE);
                mLinearLayoutLoginOut.setVisibility(View.GONE);
                textViewUserName.setText(context.getString(R.string.user_login));
                loginUserIv.setImageResource(R.drawable.login_off_src);
                mLinearLayoutLogin.setClickable(true);
                mLinearLayoutLogin.setBackgroundResource(R.drawable.login_item_shape);
                textViewUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                textViewUserName.setTextColor(context.getResources().getColorStateList(R.color.login_text_color));

                UserOnline.loginOut(context);
                dismiss();
                AnalyseEvent.LogEvent(context,"AppPage", "User", "UserLogout");
                break;

            default:
                break;
        }
    }
}
