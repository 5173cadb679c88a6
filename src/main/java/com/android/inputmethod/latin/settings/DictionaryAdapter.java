/*
 * Binds each dictionary language row to a flag icon, its name and a downloaded or not-downloaded
 * mark, using arrays passed in by the activity and indexed by row position. Tapping a row whose
 * dictionary is unavailable opens its package page on Google Play once. Further taps do nothing
 * until backFromGooglePlay clears the guard.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.utils.GooglePlay;
import com.jallalix.inputmethod.R;

public class DictionaryAdapter extends BaseAdapter{

    private Context mContext;



    InputMethodLanguageSetting inputMethodLanguageSetting;

    private ImageView mIcon;
    private TextView mDictName;
    private ImageView mCheckView;

    private String[] mDict; //辞書の名前
    private String[] mPackageName;

    private boolean[] mDictIsAvailable;   //その言語は辞書があるのか
    /**
     * Set by the first tap on an unavailable row and cleared only by backFromGooglePlay, so a
     * second tap on any row cannot launch the store twice.
     */
    private boolean isGoGooglePlay;     //Google Playへの重複遷移を防ぐ


    //言語アイコン
    private int[] languageIcons = {
            R.drawable.dict_deutsch, R.drawable.dict_english,
            R.drawable.dict_french,R.drawable.dict_italian,
            R.drawable.dict_russian, R.drawable.dict_brazil,
            R.drawable.dict_spanish, R.drawable.dict_arabic,
            R.drawable.dict_portuguese
    };

    private static final int itemType1 = 0;
    private static final int itemType2 = 1;

    public DictionaryAdapter(Context context, boolean dictIsAvailable[], String dictNameArray[], String[] packageName) {
        mContext = context;
        // The array is kept by reference, so the activity's in-place refresh shows up here after
        // notifyDataSetChanged.
        mDictIsAvailable = dictIsAvailable;
        mPackageName = packageName;
        isGoGooglePlay = false;
        mDict = dictNameArray;
    }

    @Override
    public int getCount() {
        return mDict.length;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View item_view = convertView;
        ViewHolder holder;

        // Rows are inflated once and then recycled. The holder stored as the tag saves repeated
        // findViewById calls, and every field is set again below because a recycled row still
        // shows its old position.
        if (item_view == null) {
            holder = new ViewHolder();

            int resId = R.layout.dict_setting_item;
            item_view = LayoutInflater.from(mContext).inflate(resId, null);
            holder.mIcon = item_view.findViewById(R.id.dict_language_icon);
            holder.mDictName = item_view.findViewById(R.id.dict_setting_item_name);
            holder.mCheckView = item_view.findViewById(R.id.dict_setting_item_check);

            item_view.setTag(holder);
        }
        else {
            holder = (ViewHolder) item_view.getTag();
        }

        holder.mDictName.setText(mDict[position]);
        holder.mDictName.setSingleLine();
        holder.mIcon.setImageResource(languageIcons[position]);


        if (mDictIsAvailable[position]) {
            holder.mCheckView.setImageResource(R.drawable.dict_item_downloaded);
        } else {
            holder.mCheckView.setImageResource(R.drawable.dict_item_undownload);
        }

        // A new listener is set on every bind, so a recycled row captures the current position
        // rather than the one it was first built for.
        item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches only when the dictionary is missing and no launch is pending. For
                // example, if position 3 is unavailable and the guard is false, the first tap
                // opens the store and sets the guard, and a second tap is ignored.
                if (!(mDictIsAvailable[position]|| isGoGooglePlay)) {
                    isGoGooglePlay = true;
                    GooglePlay.gotoGooglePlay(mContext, mPackageName[position]);
                }
            }
        });

        return item_view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, because rows have no separate data object.
        return position;
    }

    public void backFromGooglePlay() {
        isGoGooglePlay = false;
        // Redraws every visible row so icons reflect any availability the activity has recomputed.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public ImageView mIcon;
        public TextView mDictName;
        public TextView mDictLanguage;
        public ImageView mCheckView;
    }
}
