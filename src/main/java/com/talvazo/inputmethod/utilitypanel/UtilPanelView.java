/*
 * A panel of editing buttons for the keyboard that works on the focused text field through the
 * IME's current InputConnection. Arrow buttons send DPAD key events, and cut, copy, paste and
 * select-all use context menu actions. Select mode is the state the handlers share. Entering it
 * records the caret offset and sends shift down, so arrow presses extend a selection. Leaving it
 * restores the icons, may collapse the selection and sends shift up. setLatinIME must run before
 * any handler, reset or onDismiss, and with no connection most paths dismiss the hosting popup
 * instead of editing.
 */
package com.talvazo.inputmethod.utilitypanel;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.inputmethod.latin.LatinIME;
import com.jallalix.inputmethod.R;

public class UtilPanelView extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * True while select mode holds shift down; only setSelectAndDirOn and setSelectAndDirOff
     * change it, so the flag and the highlighted buttons stay in step.
     */
    private boolean isSelectedMode = false;
    private ImageButton upBtn;
    private ImageButton rightBtn;
    private ImageButton leftBtn;
    private ImageButton downBtn;
    private ImageButton selectBtn;
    private ImageButton selectAllBtn;
    private Button cutBtn;
    private Button copyBtn;
    private Button pasteBtn;
    private Button deleteBtn;
    private TextView selectText;
    private TextView selectAllText;
    private ImageView dirCenterView;
    private Context mContext;
    private LatinIME mLatinIME;
    /**
     * Popup that hosts this panel; it may be null, and every dismiss path checks for that first.
     */
    private PopupWindow mPopupWindow;
    private View mMask;
    private Resources res = getResources();
    /**
     * Absolute caret offset saved on entering select mode, taken as the length of all text before
     * the cursor; for example, a caret after "hello" gives 5.
     */
    private int mIndex;

    public UtilPanelView(Context context) {
        this(context, null);
    }

    public UtilPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        // Inflates the layout into this view itself, so the findViewById lookups below search the
        // panel's own children.
        inflate(context, R.layout.util_panel_layout, this);

        upBtn = this.findViewById(R.id.up_btn);
        upBtn.setOnClickListener(this);
        rightBtn = this.findViewById(R.id.right_btn);
        rightBtn.setOnClickListener(this);
        leftBtn = this.findViewById(R.id.left_btn);
        leftBtn.setOnClickListener(this);
        downBtn = this.findViewById(R.id.down_btn);
        downBtn.setOnClickListener(this);
        selectBtn = this.findViewById(R.id.select_btn);
        selectBtn.setOnClickListener(this);
        selectAllBtn = this.findViewById(R.id.select_all_btn);
        selectAllBtn.setOnClickListener(this);
        cutBtn = this.findViewById(R.id.cut_btn);
        cutBtn.setOnClickListener(this);
        copyBtn = this.findViewById(R.id.copy_btn);
        copyBtn.setOnClickListener(this);
        pasteBtn = this.findViewById(R.id.paste_btn);
        pasteBtn.setOnClickListener(this);
        deleteBtn = this.findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(this);

        selectText = this.findViewById(R.id.select_txt);
        selectAllText = this.findViewById(R.id.select_all_txt);
        dirCenterView = this.findViewById(R.id.dir_center_view);

        mMask = this.findViewById(R.id.util_panel_mask);
        // A tap on the mask only closes the popup; it sends nothing to the editor itself.
        mMask.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
    }

    public void setLatinIME(LatinIME mLatinIME) {
        this.mLatinIME = mLatinIME;
    }

    /**
     * Returns null when the IME has no bound editor; the private helpers below mostly assume
     * onClick or select already checked this.
     */
    private InputConnection getCurrentIC() {
        return mLatinIME.getCurrentInputConnection();
    }

    /**
     * Brings the panel in line with the editor's state. For example, a selection from 3 to 7 calls
     * select(), while a bare caret at 4 (start equals end) turns the mode off.
     */
    public void reset() {
        if (getCurrentIC() == null) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        } else {
            ExtractedText extractedText = null;
            // Flag 0 asks for a one-time snapshot of the text and selection bounds rather than
            // ongoing updates.
            extractedText = getCurrentIC().getExtractedText(new ExtractedTextRequest(), 0);
            // an existing selection toggles select mode, otherwise fall back to plain input mode
            if (extractedText != null && (extractedText.selectionEnd != extractedText.selectionStart)) {
                select();
            } else {
                setSelectAndDirOff();
                // Shift-up is sent even if select mode was never on, so the editor is not left
                // with shift held.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
                sendKeyEvent(event);
            }
        }

    }

    /**
     * Releases shift when the panel goes away, so later key events do not keep extending a
     * selection; isSelectedMode and the icons are left unchanged.
     */
    public void onDismiss() {
        if (getCurrentIC()==null) {
            return;
        }else{
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT );
            sendKeyEvent(event);
        }
    }

    public void setPopupWindow(PopupWindow mPop) {
        mPopupWindow = mPop;
    }

    @Override
    public void onClick(View v) {
        // With no editor the click only closes the popup; otherwise the view id picks the action.
        if (getCurrentIC() == null) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        } else {
            int id = v.getId();
            switch (id) {
                case R.id.up_btn:
                    moveCursorToUp();
                    break;

                case R.id.left_btn:
                    moveCursorToLeft();
                    break;

                case R.id.right_btn:
                    moveCursorToRight();
                    break;

                case R.id.down_btn:
                    moveCursorToDown();
                    break;

                case R.id.select_btn:
                    select();
                    break;

                case R.id.select_all_btn:
                    selectAll();
                    break;

                case R.id.cut_btn:
                    cut();
                    break;

                case R.id.copy_btn:
                    copy();
                    break;

                case R.id.paste_btn:
                    paste();
                    break;

                case R.id.delete_btn:
                    delete();
                    break;
            }
        }
    }

    /**
     * Repeats one cursor step for a direction button. Returning false leaves the long press
     * unconsumed, so the framework may still deliver the normal click on release.
     */
    @Override
    public boolean onLongClick(View v) {

        int id = v.getId();

        switch (id) {

            case R.id.up_btn:

                moveCursorToUp();
                break;

            case R.id.left_btn:

                moveCursorToLeft();
                break;

            case R.id.right_btn:

                moveCursorToRight();
                break;

            case R.id.down_btn:

                moveCursorToDown();
                break;

        }

        return false;
    }

    private void moveCursorToUp() {

      
        // A single key-down moves the caret one line; with shift held from select mode the move
        // extends the selection instead.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_UP);

        sendKeyEvent(event);

    }

    private void moveCursorToDown() {

        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_DOWN);

        sendKeyEvent(event);

    }

    private void moveCursorToLeft() {

     
        // Peeks one character before the caret. A null result always skips the key. An empty
        // result means the caret is at the start: outside select mode the key is skipped, but in
        // select mode it is still sent.
        CharSequence temp = getCurrentIC().getTextBeforeCursor(1, 0);

        if (temp == null || (temp.length() == 0 && !isSelectedMode)) {

            return;

        }

        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_LEFT);

        sendKeyEvent(event);

    }

    private void moveCursorToRight() {
     
        // Mirror of the left check. An empty result means the caret is at the end of the text.
        CharSequence temp = getCurrentIC().getTextAfterCursor(1, 0);

        if (temp == null || (temp.length() == 0 && !isSelectedMode)) {

            return;

        }

        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_RIGHT);

        sendKeyEvent(event);
    }

    /**
     * One KEYCODE_DEL removes the selection or the character before the caret, then any select
     * mode is left.
     */
    private void delete() {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        sendKeyEvent(event);
        cancelSelect();
    }

    /**
     * All key events pass through here, and the connection is read again each time. Without one
     * the event is dropped and the popup is closed.
     */
    private void sendKeyEvent(KeyEvent event) {
        if (getCurrentIC() != null) {
            getCurrentIC().sendKeyEvent(event);
        } else if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void selectAll() {

        // Puts the caret at the start, waits 200 ms on the calling thread, then asks the editor to
        // select everything. If the wait is interrupted the selectAll action is skipped, but
        // select mode is still entered below.
        getCurrentIC().setSelection(0, 0);

        try {
            Thread.sleep(200);
            getCurrentIC().performContextMenuAction(android.R.id.selectAll);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Only enters select mode here, since select() would switch an active mode off.
        if (!isSelectedMode) {

            select();

        }

   
    }

    private void cut() {
        // getSelectedText returns null when nothing is selected; then no cut happens, no toast
        // shows and select mode stays on.
        if (getCurrentIC().getSelectedText(0) != null) {
            getCurrentIC().performContextMenuAction(android.R.id.cut);
            Toast.makeText(mLatinIME, res.getString(R.string.util_panel_cut_complete),
                    Toast.LENGTH_SHORT).show();
            cancelSelect();
        }
    }

    private void copy() {
        // Same guard as cut: the copy and its toast happen only when the editor reports selected
        // text.
        if (getCurrentIC().getSelectedText(0) != null) {
            getCurrentIC().performContextMenuAction(android.R.id.copy);
            Toast.makeText(mLatinIME, res.getString(R.string.util_panel_copy_complete),
                    Toast.LENGTH_SHORT).show();
            cancelSelect();
        }
    }

    private void paste() {
        // Paste runs whether or not text is selected; a selection, if any, is replaced by the
        // editor.
        getCurrentIC().performContextMenuAction(android.R.id.paste);
        cancelSelect();
    }

    /**
     * Does nothing outside select mode, so paste or delete without select mode sends no shift-up.
     */
    private void cancelSelect() {
        if (isSelectedMode) {
            setSelectAndDirOff();
            if (getCurrentIC() == null) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            } else {
                // A selection still standing (select tapped again, or copy) collapses to the offset
                // saved on entering select mode; after cut, delete or paste the caret stays where
                // the edit left it. Then shift is let go.
                if (getCurrentIC().getSelectedText(0) != null) {
                    getCurrentIC().setSelection(mIndex, mIndex);
                }
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
                sendKeyEvent(event);
            }
        }
   
    }

    /**
     * Toggles select mode: it enters when off and calls cancelSelect when already on.
     */
    private void select() {
        if (getCurrentIC() == null) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        } else {
            if (!isSelectedMode) {
                // Integer.MAX_VALUE asks for all text before the caret, so its length is the
                // caret's absolute offset. On null the mode is not entered and no shift is sent.
                CharSequence temp = getCurrentIC().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                if (temp != null) {
                    mIndex = temp.length();
                    setSelectAndDirOn();
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_SHIFT_LEFT);
                    sendKeyEvent(event);
                }
            } else {
                cancelSelect();
            }
        }
    }

    /**
     * Sets the flag and switches the select and direction buttons to their light icons and
     * backgrounds, with a blue select label.
     */
    private void setSelectAndDirOn() {
        isSelectedMode = true;
        selectBtn.setImageResource(R.drawable.util_panel_select_light);
        leftBtn.setImageResource(R.drawable.util_panel_left_light);
        upBtn.setImageResource(R.drawable.util_panel_up_light);
        rightBtn.setImageResource(R.drawable.util_panel_right_light);
        downBtn.setImageResource(R.drawable.util_panel_down_light);
        
        selectBtn.setBackgroundResource(R.drawable.util_panel_btn_light_shape);
        leftBtn.setBackgroundResource(R.drawable.util_panel_btn_light_shape);
        upBtn.setBackgroundResource(R.drawable.util_panel_btn_light_shape);
        rightBtn.setBackgroundResource(R.drawable.util_panel_btn_light_shape);
        downBtn.setBackgroundResource(R.drawable.util_panel_btn_light_shape);
        
        selectText.setTextColor(res.getColor(R.color.util_panel_blue));
        dirCenterView.setImageResource(R.drawable.util_panel_dir_center_light);
    }

    /**
     * Exact inverse of setSelectAndDirOn: clears the flag and restores the normal icons,
     * backgrounds and gray label.
     */
    private void setSelectAndDirOff() {
        isSelectedMode = false;
        selectBtn.setImageResource(R.drawable.util_select_btn);
        leftBtn.setImageResource(R.drawable.util_panel_left);
        upBtn.setImageResource(R.drawable.util_panel_up);
        rightBtn.setImageResource(R.drawable.util_panel_right);
        downBtn.setImageResource(R.drawable.util_panel_down);
        
        selectBtn.setBackgroundResource(R.drawable.util_panel_btn_shape);
        leftBtn.setBackgroundResource(R.drawable.util_panel_btn_shape);
        upBtn.setBackgroundResource(R.drawable.util_panel_btn_shape);
        rightBtn.setBackgroundResource(R.drawable.util_panel_btn_shape);
        downBtn.setBackgroundResource(R.drawable.util_panel_btn_shape);
        
        selectText.setTextColor(res.getColor(R.color.util_panel_gray));
        dirCenterView.setImageResource(R.drawable.util_panel_dir_center);
    }

    /**
     * Measuring is left entirely to LinearLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
}
