/*
 * Shows the list of newest online themes with the same flow as HotFragment, but with its own
 * endpoint, the cache file theme_new_json, an OnlineThemeAdapter and a spanCount of 2.
 * configNetWorkParams fills the URL, query parameters and cache name that the parent TestFragment
 * declares. Cached and fresh JSON both reach loadView, which parses the data array into
 * ThemeOnlineEntry items.
 */
package com.talvazo.ikeyboarduirestruct.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.android.inputmethod.latin.adapter.OnlineThemeAdapter;
import com.android.inputmethod.online.ApiParams;
import com.android.inputmethod.online.domain.ThemeOnlineEntry;
import com.talvazo.utils.LogForTest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFragment extends TestFragment {
    private static final String CACHE_FILE_NAME = "theme_new_json";

    private static final String KEY_PARAMS_TEHME_CATEGORY = "cate"; //见具体请求的url实现

    public static final String KEY_THEME_DATA = "theme_data";
    public static final String KEY_THEME_NAME = "theme_name";
    public static final String KEY_AUTHOR = "author";
    public static final String KEY_THEME_ICON = "theme_pic_id";
    public static final String KEY_THEME_SIZE = "theme_size";
    public static final String KEY_THEME_PACKAGE = "theme_package_name";
    private int spanCount = 2;

    private OnlineThemeAdapter mAdapter;

    @Override
    protected void configNetWorkParams() {
        mDataSrcUrl = "http://203.0.113.23/kaka/theme_new";//不同

        // Category 3 is sent only when the running package is the named one, and every other
        // package sends 5.
        String packName = getActivity().getPackageName();
        String category;
        if ("com.jallalix.inputmethod".equals(packName)) {
            category = "3";
        } else {
            category = "5";
        }
        // start 0 and num 100 are fixed and the fragment never changes them, so there is no paging
        // here.
        mApiParams = new ApiParams()
                .with(KEY_PARAMS_TEHME_CATEGORY, category)
                .with("start", "0")
                .with("num", "100");

        mCacheFileName = CACHE_FILE_NAME;//不同
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Built once on the first call and reused by every later call.
        if (mAdapter == null) {
            mAdapter = new OnlineThemeAdapter(getActivity());//不同
        }
        return mAdapter;
    }

    @Override
    protected void onLoadViewFromCache(String response) {
        loadView(response);
    }

    private void loadView(String response) {
        OnlineThemeAdapter adapter = (OnlineThemeAdapter) getAdapter();//不同
        // Nothing happens for a null or empty response.
        if (response != null && !response.isEmpty()) {
            LogForTest.logW("Respnse", response);
            try {
                // The old items are cleared only after parsing succeeds, so malformed JSON leaves
                // the current list visible.
                List<ThemeOnlineEntry> list = generateThemeOnlineData(response);
                adapter.clearItems();
                adapter.addItems(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The first load sets the adapter, and afterwards the RecyclerView is only told that
            // the data changed.
            if (mRecycleView.getAdapter() == null) {
                mRecycleView.setAdapter(adapter);
            } else {
                mRecycleView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onLoadSuccess(String response) {
        // A non-empty mTimeStamp equal to the response means nothing changed, so only a log line
        // is written.
        if (!TextUtils.isEmpty(mTimeStamp) && response.equals(mTimeStamp)) {
            LogForTest.logE("Online no update", "true");
        } else {
            loadView(response);
        }
    }

    private List<ThemeOnlineEntry> generateThemeOnlineData(String jsonStr) throws JSONException {

        LinkedList<ThemeOnlineEntry> result = new LinkedList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // Throws JSONException when the top level lacks a data array, and loadView catches it.
        JSONArray data = jsonObject.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            ThemeOnlineEntry entry = new ThemeOnlineEntry();
            JSONObject obj = (JSONObject) data.get(i);
            // Absent scalar fields default to 0 or an empty string.
            int themeId = obj.optInt("themeId", 0);
            String themeName = obj.optString("themeName", "");
            String themePkgName = obj.optString("themePkgName", "");
            String themeAuthName = obj.optString("themeAuthName", "");
            String themeSize = obj.optString("themeSize", "");
            String themeDesc = obj.optString("themeDesc", "");
            String themeIcon = obj.optString("themeIcon", "");
            int priority = obj.optInt("priority", 0);

            entry.setThemeId(themeId);
            entry.setThemeName(themeName);
            entry.setThemePkgName(themePkgName);
            entry.setAuthorName(themeAuthName);
            entry.setThemeSize(themeSize);
            entry.setThemeDesc(themeDesc);
            entry.setThemeIconUrl(themeIcon);
            entry.setPriority(priority);

            // previewImgs is read with getJSONArray, so any entry missing it aborts the whole
            // list, not just that entry.
            JSONArray previewJsonArray = obj.getJSONArray("previewImgs");
            for (int k = 0; k < previewJsonArray.length(); k++) {
                String previItem = (String) previewJsonArray.get(k);
                entry.addPreviewImgUrl(previItem);
            }

            result.add(entry);
        }
        return result;
    }

    @Override
    protected int getTheCount() {
        // Returns spanCount, which is 2 here and 1 in HotFragment.
        return spanCount;
    }

}
