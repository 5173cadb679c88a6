/*
 * Shows fonts as grid cells with a fixed label row at position 4, and tracks the selected cell in
 * mCurrentPosition, where -1 means none. Tapping a cell calls onSelectFont, which passes the font
 * and its position to setCurrentFont. That logs the choice, stores its ID, name and package in
 * shared preferences, sets the typeface in Settings, flags the keyboard for restart and redraws
 * the old and new cells. The tap then hides the keyboard window and, 50 ms later, shows a popup
 * and the keyboard again.
 */
package com.talvazo.ikeyboarduirestruct.view.font;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.settings.Settings;
import com.belvotia.appbaselibrary.adpater.FZBaseAbstractAdapter;
import com.belvotia.appbaselibrary.utils.FZUtils;
import com.belvotia.appbaselibrary.viewholder.FZBaseViewHolder;
import com.belvotia.appnetworklibrary.bean.Font;
import com.talvazo.ikeyboarduirestruct.InnerUtils.AnimatorUtil;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.talvazo.utils.KeyBoard;
import com.talvazo.utils.ShowPop;
import com.jallalix.inputmethod.R;

public class FontAdapter extends FZBaseAbstractAdapter<Font> {

    private Context mContext;
    private int mCurrentPosition = -1;
    private SharedPreferences mPre;

    public FontAdapter(Context context) {
        super(context);
        mContext = context;
        mPre = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Position 4 is the label whatever the data holds; getItemViewType and the fragment's span
     * lookup both depend on this.
     */
    public boolean isLabelItem(int position) {
        return position == 4;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Stores the value without notifying, so cells already on screen keep their check mark until
     * they are rebound.
     */
    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    /**
     * Reselecting the current position returns at once, with no event or preference write, and
     * positions at or past getItemCount are ignored. Example: with 2 selected, selecting 5 writes
     * ID 5, then redraws cell 2 unchecked and cell 5 checked.
     */
    public void setCurrentFont(Font font, int position) {
        if (mCurrentPosition == position) {
            return;
        }

        if (position < getItemCount()){
            AnalyseEvent.LogEvent(mContext, "AppPage", "Font", font.title);
            Settings.restartIME = true;
            Settings.writeFontSettingID(mPre, position);
            Settings.setFontType(font.typeface);
            Settings.writeFontSettingName(mPre, font.title);
            Settings.writeFontSettingPackageName(mPre, font.packageName);
            // The old cell is notified before mCurrentPosition changes, and both cells rebind
            // against the new selection.
            notifyItemChanged(mCurrentPosition);
            mCurrentPosition = position;
            notifyItemChanged(mCurrentPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return onCreateLabelView(parent);
        }
        return onCreateContentView(parent, viewType);
    }

    private RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType) {
        // viewType is not used; every non-label position gets the same cell layout.
        return new FontItemViewHolder(mLayoutInflater.inflate(R.layout.griditem_font_personal, parent, false), this);
    }

    private RecyclerView.ViewHolder onCreateLabelView(ViewGroup parent) {
        return new LabelItemViewHolder(mLayoutInflater.inflate(R.layout.include_label_view, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return isLabelItem(position) ? 1 : 0;
    }

    static class LabelItemViewHolder extends FZBaseViewHolder<Font> {

        LabelItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindViewData(Font data) {

        }
    }

    /**
     * Inner rather than static, so onSelectFont can reach the adapter's mContext.
     */
    class FontItemViewHolder extends FZBaseViewHolder<Font>{

        @BindView(R.id.preview_griditem_font_personal)
        TextView mFontPreview;

        @BindView(R.id.griditem_check_font_personal)
        ImageView mCheckView;

        @BindView(R.id.name_griditem_font_personal)
        TextView mFontName;

        FontAdapter mAdapter;

        FontItemViewHolder(View view, FontAdapter adapter) {
            super(view);
            mAdapter = adapter;
        }

        @Override
        public void bindViewData(Font data) {
            mFontPreview.setTypeface(data.typeface);
            mFontName.setText(data.title);

            // A cell is checked when its layout position equals the adapter's selected position.
            boolean checked = mAdapter.getCurrentPosition() == getLayoutPosition();
            FZUtils.setGone(mCheckView, !checked);
            mFontPreview.setBackgroundResource(checked ? R.drawable.font_setting_show_shape_selected :
                    R.drawable.font_setting_show_shape);
            if (checked) {
                AnimatorUtil.startHeartBeat(mCheckView);
            }
        }

        @OnClick(R.id.ll_content)
        void onSelectFont(View view) {
            Font data = mAdapter.getItemData(getLayoutPosition());
            if (data != null) {
                mAdapter.setCurrentFont(data, getLayoutPosition());
                AnimatorUtil.startHeartBeat(mCheckView);
                try{
                    // mLatinIME may be null; the resulting exception is caught and only logged, so
                    // the selection still stands.
                    LatinIME.mLatinIME.hideWindow();
                }catch (Exception e){
                    Log.e("test", "LatinIME.mLatinIME is null" );
                }

                // The Handler is tied to the thread handling the click; after 50 ms it shows the
                // popup and the keyboard.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShowPop.showPopup(mContext);
                        KeyBoard.showKeyboard();
                    }
                }, 50);
            }
        }
    }

}
