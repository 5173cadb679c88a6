/*
 * Presents itself to the keyboard as a search field with suggestions turned off, using a cached
 * EditorInfo of its own in place of the one the framework supplies. Whichever of getEditInfo or
 * onCreateInputConnection runs first builds that object, and both then share it. Its hint and
 * initial selection therefore reflect the view at that moment, and this class does not refresh
 * them.
 */
package com.talvazo.ikeyboarduirestruct.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class SearchEditText extends EditText {

    private EditorInfo mEI;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private EditorInfo createLocalEditInfo() {
        EditorInfo editor = new EditorInfo();
        editor.imeOptions = EditorInfo.IME_ACTION_SEARCH;
        editor.actionId = EditorInfo.IME_ACTION_SEARCH;
        editor.fieldId = this.getId();
        editor.fieldName = "com.talvazo.ikeyboarduirestruct.view.SearchEditText";
        editor.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        editor.packageName = getContext().getPackageName();
        editor.hintText = this.getHint();
        editor.initialSelStart = this.getSelectionStart();
        editor.initialSelEnd = this.getSelectionEnd();
        return editor;
    }

    public EditorInfo getEditInfo()
    {
        if (mEI == null) {
           mEI = createLocalEditInfo();
        }
        // Reapplied on every call, overwriting any inputType a caller set through the returned
        // object.
        mEI.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        return mEI;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (mEI == null) {
            mEI = createLocalEditInfo();
        }
        // outAttrs is ignored; the superclass receives the cached object instead.
        return super.onCreateInputConnection(mEI);
    }
}
