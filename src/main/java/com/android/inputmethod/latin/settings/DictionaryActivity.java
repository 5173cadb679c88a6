/*
 * Shows one row per dictionary language, built from three parallel string arrays of names,
 * dictionary keys and package names. It also shows a header with the enabled input languages,
 * which opens the input method settings when tapped. Whether each language's main dictionary is
 * available is computed into a boolean array that the adapter shares by reference. onResume
 * refills that same array, clears the adapter's guard against repeated store launches and redraws
 * the list, so returning from a store page shows a newly installed dictionary.
 */
package com.android.inputmethod.latin.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.utils.DictionaryInfoUtils;
import com.talvazo.utils.LogForTest;
import com.jallalix.inputmethod.R;

/**
 * 辞書関連の表示クラス
 *
 */

public class DictionaryActivity extends AppCompatActivity {

    private ListView myListView;                     //dictsetting_layout
    private String[] dictName;                       //辞書の名前
    private String[] dictKey;                        //dictsの名前
    private String[] packageName;                   //packageの名前
    private DictionaryAdapter mDictionaryAdapter;   //Adapter
    private boolean[] dictIsAvailable;              //その言語は辞書があるのか
    private RelativeLayout mRelativeLayout;
    private TextView selectedCountry;
    private InputMethodLanguageSetting inputMethodLanguageSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初期化
        dictName = getResources().getStringArray(R.array.all_country);
        // Entries at the same index in the three arrays describe the same language.
        dictKey = getResources().getStringArray(R.array.languageKey);
        packageName = getResources().getStringArray(R.array.packageName);

        // When the lengths differ, the activity sets no content view and stops before creating the
        // adapter.
        if (!((packageName.length == dictName.length) && (dictName.length == dictKey.length))) {
            LogForTest.logE("dictName dictKey " + " packageName 长度不相等");
            return;
        }

        setContentView(R.layout.fragment_dict_setting);
        dictIsAvailable = new boolean[dictName.length];
        for (int i = 0; i < dictName.length; i++) {
            // Each check receives the whole package name array, not only the entry at index i.
            dictIsAvailable[i] = DictionaryInfoUtils.getMainDictionaryNamedIfAvailableForLocale(this, dictKey[i], packageName);
        }

        //listviewを変数に入れました
        myListView = findViewById(R.id.dict_listview);
        mRelativeLayout = findViewById(R.id.input_languages_line);
        inputMethodLanguageSetting = new InputMethodLanguageSetting(this);
        selectedCountry = findViewById(R.id.dict_language_extra_title);
        // Concatenating with "" turns whatever the label getter returns into a String for setText.
        selectedCountry.setText("" + inputMethodLanguageSetting.getEnabledSubtypesLabel());
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMethodLanguageSetting.goInputMethodSetting();
            }
        });
        //アダプターの初期化
        mDictionaryAdapter = new DictionaryAdapter(this, dictIsAvailable, dictName, packageName);
        //listviewにアダプターを入れる
        myListView.setAdapter(mDictionaryAdapter);

        // The support action bar can be absent, depending on the theme, so it is checked before
        // the Up button is enabled and its shadow removed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {

            //ホームボタンで画面を閉じる
            case android.R.id.home:
                finish();
                retValue = true;
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    @Override
    public void onResume() {
        LogForTest.logW("dictFragment : onResume");
        // Refills the array object the adapter already holds, so no new adapter is needed before
        // the list is redrawn.
        for (int i = 0; i < dictName.length; i++) {
            dictIsAvailable[i] = DictionaryInfoUtils.getMainDictionaryNamedIfAvailableForLocale(this, dictKey[i], packageName);
        }

        // Clears the adapter's launch guard and calls notifyDataSetChanged so the download icons
        // show the refreshed availability.
        mDictionaryAdapter.backFromGooglePlay();
        selectedCountry.setText("" + inputMethodLanguageSetting.getEnabledSubtypesLabel());
        super.onResume();
    }
}
