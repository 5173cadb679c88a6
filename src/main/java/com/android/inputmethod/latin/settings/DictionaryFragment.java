/*
 * Shows a list of dictionaries built from three parallel string-array resources, marking each by
 * whether a main dictionary is available for its key, plus a row that shows the enabled input
 * languages and opens the input method settings when tapped. onCreateView computes the
 * availability flags and builds the adapter. onResume recomputes the same flags and refreshes the
 * label, so it relies on onCreateView having filled the arrays first.
 */
package com.android.inputmethod.latin.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.utils.DictionaryInfoUtils;
import com.talvazo.utils.LogForTest;
import com.jallalix.inputmethod.R;

public class DictionaryFragment extends Fragment {

    private ListView myListView;
    private RelativeLayout mRelativeLayout;
    private InputMethodLanguageSetting inputMethodLanguageSetting;
    private String[] dictName;
    private String[] dictKey;
    private String[] packageName;
    private boolean[] dictIsAvailable;
    private TextView selectedCountry;

    private DictionaryAdapter mDictionaryAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dictName = getResources().getStringArray(R.array.all_country);
        dictKey = getResources().getStringArray(R.array.languageKey);
        packageName = getResources().getStringArray(R.array.packageName);
        View content = null;
        // The three arrays are read by the same index i, so they must have equal length; otherwise
        // no layout is inflated and null is returned as the view.
        if (packageName.length == dictName.length && dictName.length == dictKey.length) {
            dictIsAvailable = new boolean[dictName.length];
            for (int i = 0; i < dictName.length; i++) {
                // Each entry looks up its own key, but every call receives the whole packageName
                // array.
                dictIsAvailable[i] = DictionaryInfoUtils.getMainDictionaryNamedIfAvailableForLocale(getActivity(), dictKey[i],
                        packageName);
            }
            content = inflater.inflate(R.layout.fragment_dict_setting, container, false);
            myListView = content.findViewById(R.id.dict_listview);
            mRelativeLayout = content.findViewById(R.id.input_languages_line);
            inputMethodLanguageSetting = new InputMethodLanguageSetting(getActivity());
            selectedCountry = content.findViewById(R.id.dict_language_extra_title);
            selectedCountry.setText("" + inputMethodLanguageSetting.getEnabledSubtypesLabel());
            mRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    inputMethodLanguageSetting.goInputMethodSetting();
                }
            });
            // The adapter gets the same dictIsAvailable array object that onResume later refills
            // in place.
            mDictionaryAdapter = new DictionaryAdapter(getActivity(), dictIsAvailable, dictName, packageName);
            myListView.setAdapter(mDictionaryAdapter);
        } else {
            LogForTest.logE("dictName dictKey  packageName 长度不相等");
        }

        return content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        LogForTest.logW("dictFragment : onResume");
        // The flags are recomputed on every resume, so returning from another screen shows current
        // availability before the adapter is told through backFromGooglePlay.
        for (int j = 0; j < dictName.length; j++) {
            dictIsAvailable[j] = DictionaryInfoUtils.getMainDictionaryNamedIfAvailableForLocale(getActivity(), dictKey[j],
                    packageName);
        }
        mDictionaryAdapter.backFromGooglePlay();
        // Concatenating with "" turns the label into a String for setText.
        selectedCountry.setText("" + inputMethodLanguageSetting.getEnabledSubtypesLabel());
        super.onResume();
    }
}
