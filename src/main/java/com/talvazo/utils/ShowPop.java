package com.talvazo.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.talvazo.ikeyboarduirestruct.NavigationActivity;
import com.jallalix.inputmethod.R;

/**
 * parent is the anchor view set by the constructor, which must run before showPopup.
 */
public class ShowPop {
    private static View parent;

    public ShowPop(View v) {
        ShowPop.parent = v;
    }

    @SuppressWarnings("deprecation")
    public static void showPopup(final Context context) {
        // The window is built once and reused through NavigationActivity's static field.
        if (NavigationActivity.mPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = inflater.inflate(R.layout.popwindow_pinglun, null);
            NavigationActivity.mPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, true);
            NavigationActivity.mPopupWindow.setAnimationStyle(R.style.showPopupAnimation);
            NavigationActivity.mPopupWindow.setOutsideTouchable(false);
            // A background drawable lets PopupWindow handle outside touches and the back key on
            // older platforms.
            NavigationActivity.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            NavigationActivity.mPopupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    NavigationActivity.mPopupWindow.dismiss();
                }
            });
            NavigationActivity.mPopupWindow.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves touch handling to the popup itself.
                    return false;
                }
            });
        }

        LinearLayout insertPopView = NavigationActivity.mPopupWindow.getContentView()
                .findViewById(R.id.popup_linearlayout);
        KeyBackEditText editText = NavigationActivity.mPopupWindow.getContentView()
                .findViewById(R.id.popup_edittext);
        // Focusable so the edit text gets input. ADJUST_RESIZE keeps the popup above the soft
        // keyboard.
        NavigationActivity.mPopupWindow.setFocusable(true);
        NavigationActivity.mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Handler uiHandler = new Handler();
        // Shown after 200 ms via a Handler on the calling thread, which therefore needs a Looper.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NavigationActivity.mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }
        }, 200);
    }
}
