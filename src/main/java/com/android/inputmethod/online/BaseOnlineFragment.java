/*
 * A pager page that fills a grid list from a JSON string, first from a file cache and then from a
 * POST request. On lazy load a background task reads the cache, sets the first-load flag and the
 * timeStamp parameter, then on the UI thread shows any cached content and, if a network is
 * connected, starts a refresh. Each response goes to the subclass, is written back to the cache in
 * the background, and its timeStamp is sent with the next request. Subclasses set mDataSrcUrl,
 * mApiParams and mCacheFileName in configNetWorkParams, which onCreate calls before any of these
 * are read.
 */
package com.android.inputmethod.online;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvotia.appbaselibrary.base.FZBaseViewPagerFragment;
import com.talvazo.http.NetworkTools;
import com.talvazo.utils.FileUtils;
import com.jallalix.inputmethod.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.LoaderConfiguration;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseOnlineFragment extends FZBaseViewPagerFragment implements View.OnTouchListener {

    /**
     * The latest cache write, cancelled and dropped in onPause.
     */
    private WriteCacheTask mWriteCacheTask;
    /**
     * Becomes true once cached content is shown, which stops further cache reads; a failed first
     * load sets it back to false so a later lazy load tries again.
     */
    private boolean mHasLoadedUI = false;
    /**
     * Pages alive now. They share the ImageLoader, so only the last one to go tears it down.
     */
    private static int sLivePages = 0;

    /**
     * Device touch slop in pixels, read once in onCreate.
     */
    protected float viewSlop;

    /**
     * The timeStamp from the cache or last response, or "0" when there was none; it is sent as the
     * "timeStamp" request parameter.
     */
    protected String mTimeStamp;

    protected String mCacheJsonString;

    protected ImageLoader mImageLoader;

    private ReadCacheTask mReadCacheTask;

    /**
     * True while neither a cache nor any response has supplied content; it decides between
     * first-load and refresh error handling.
     */
    protected boolean mIsFirstLoaded;

    protected Resources mRes;

    protected ApiParams mApiParams;

    protected String mCacheFileName;

    protected String mDataSrcUrl;

    /**
     * Grid column count, fixed at onCreate; a value of 3 gives a three-column grid.
     */
    public int count;

    @BindView(R.id.recycle_view)
    public SuperRecyclerView mRecycleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestManager.init(getActivity());
        configNetWorkParams();
        mRes = getActivity().getResources();
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(new LoaderConfiguration(getActivity()));
        sLivePages++;
        viewSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        count = getTheCount();
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.online_fragement_layout;
    }

    @Override
    protected void onLazyLoad() {
        loadFromCacheOrNetWork();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViewComponent();
    }

    private void setUpViewComponent() {
        mRecycleView.setRefreshingColorResources(R.color.holo_blue_light, R.color.holo_blue_light,
                R.color.holo_blue_light, R.color.holo_blue_light);
        // With no item animator, adapter changes appear without animation.
        mRecycleView.getRecyclerView().setItemAnimator(null);
        // Pull-to-refresh sends the same POST as the automatic refresh after the cache read.
        mRecycleView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseOnlineFragment.this.onDataRefresh();
            }
        });

        mRecycleView.setLoadingMore(true);
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), count));

        // onTouch always returns false, so touches are not consumed and the list still scrolls.
        mRecycleView.setOnTouchListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled read never reaches onPostExecute, so no cached content is shown and no
        // refresh starts; clearing the field lets loadFromCacheOrNetWork start a fresh read later.
        if (mReadCacheTask != null) {
            mReadCacheTask.cancel(true);
            mReadCacheTask = null;
        }
        if (mWriteCacheTask != null) {
            mWriteCacheTask.cancel(true);
            mWriteCacheTask = null;
        }
        // The isInited check skips this once the last page's onDestroy has destroyed the shared
        // loader.
        if (mImageLoader != null && mImageLoader.isInited()) {
            mImageLoader.clearMemoryCache();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private class ReadCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread; an empty or missing cache counts as a first load.
            mCacheJsonString = onLoadResponseStringFromFileCache();
            mIsFirstLoaded = TextUtils.isEmpty(mCacheJsonString);
            // A cache holding {"timeStamp":"123"} gives "123"; no cache, bad JSON or no key gives
            // null, which becomes "0".
            mTimeStamp = getTimeStampFromJson(mCacheJsonString);
            if (TextUtils.isEmpty(mTimeStamp)) {
                mTimeStamp = "0";
            }
            // The value returned by with is stored back, so the map that onDataRefresh's getParams
            // returns carries it.
            mApiParams = mApiParams.with("timeStamp", mTimeStamp);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Offline with a cache shows the cache; offline without one shows an empty list;
            // online shows any cache first and then always refreshes.
            if (!NetworkTools.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(),
                        mRes.getString(R.string.no_network_connected_toast), Toast.LENGTH_SHORT).show();
                if (!mIsFirstLoaded) {
                    //加载缓存
                    onLoadViewFromCache(mCacheJsonString);
                    mHasLoadedUI = true;
                } else {
                    onNetWorkUnConnectedWithNoFileCache();
                }
            } else {
                if (!mIsFirstLoaded) {
                    onLoadViewFromCache(mCacheJsonString);
                    mHasLoadedUI = true;
                }
                onDataRefresh();
            }
        }
    }

    private void loadFromCacheOrNetWork() {
        // No second read starts while one is pending or after the list has been filled.
        if (!mHasLoadedUI && mReadCacheTask == null) {
            mReadCacheTask = new ReadCacheTask();
            mReadCacheTask.execute();
        }
    }

    protected abstract void configNetWorkParams();

    protected abstract RecyclerView.Adapter getAdapter();

    protected abstract int getTheCount();

    protected abstract void onLoadViewFromCache(String jsonString);

    /**
     * Stops both progress indicators and sets the adapter once, so an empty list is shown instead
     * of a spinner.
     */
    private void onNetWorkUnConnectedWithNoFileCache() {
        mRecycleView.hideMoreProgress();
        mRecycleView.setRefreshing(false);
        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(getAdapter());
        }
    }

    protected void onDataRefresh() {
        // Volley asks for getParams when it builds the body, so the request sends whatever
        // timeStamp mApiParams holds at send time.
        executeRequest(new StringRequest(Request.Method.POST, mDataSrcUrl,
                getResponseListener(), getErrotListener()) {
            @Override
            protected Map<String, String> getParams() {
                return mApiParams;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Requests are added and cancelled with this fragment as the key, so no listener runs for
        // a stopped page.
        RequestManager.cancelAll(this);
    }

    protected void executeRequest(Request<?> request) {
        RequestManager.addRequest(request, this);
    }

    private Response.ErrorListener getErrotListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed first load leaves nothing on screen and allows a retry; a failed
                // refresh keeps the shown content and shows a toast.
                if (mIsFirstLoaded) {
                    onLoadFailed(volleyError.toString());
                    mHasLoadedUI = false;
                } else {
                    onRefreshLoadFailed();
                }
            }
        };
    }

    private Response.Listener<String> getResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The subclass receives every response before the timeStamp is updated.
                onLoadSuccess(s);
                if (mIsFirstLoaded) {
                    mTimeStamp = getTimeStampFromJson(s);
                    if (TextUtils.isEmpty(mTimeStamp)) {
                        mTimeStamp = "0";
                    }
                }
                // From now on any error counts as a refresh failure.
                mIsFirstLoaded = false;
                // Caches the response in the background and moves the parameter to its timeStamp;
                // a response with timeStamp "456" makes the next request send "456".
                if (!TextUtils.isEmpty(mTimeStamp) && !mTimeStamp.equals(s)) {
                    mWriteCacheTask = new WriteCacheTask(s);
                    mWriteCacheTask.execute();
                    mTimeStamp = getTimeStampFromJson(s);
                    // A response without a usable timeStamp sends "0", as a first load does.
                    if (TextUtils.isEmpty(mTimeStamp)) {
                        mTimeStamp = "0";
                    }
                    mApiParams = mApiParams.with("timeStamp", mTimeStamp);
                }
            }
        };
    }

    /**
     * Does the same screen reset as the offline case with no cache.
     */
    private void onLoadFailed(String erroInfo) {
        mRecycleView.hideMoreProgress();
        mRecycleView.setRefreshing(false);
        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(getAdapter());
        }
    }

    private void onRefreshLoadFailed() {
        mRecycleView.hideMoreProgress();
        mRecycleView.setRefreshing(false);

        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(getAdapter());
        }

        Toast.makeText(getActivity(), mRes.getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Subclasses may override this and the read below; by default both use the file named
     * mCacheFileName.
     */
    protected void onRestoreFileCache(String json) {
        FileUtils.writeStringToFileCache(getActivity(), mCacheFileName, json);
    }

    protected String onLoadResponseStringFromFileCache() {
        return FileUtils.readStringFromFileCache(getActivity(), mCacheFileName);
    }

    protected abstract void onLoadSuccess(String response);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared ImageLoader singleton is destroyed only with the last live page, and the
        // next page's onCreate initialises it again.
        if (--sLivePages == 0 && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().destroy();
        }
    }

    /**
     * Returns the top-level "timeStamp" string, or null for empty input, invalid JSON or a missing
     * key, because getString throws JSONException when the key is absent.
     */
    private String getTimeStampFromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                return jsonObject.getString("timeStamp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the page cancels tasks and clears the image memory cache as onPause does; showing
        // it again does nothing here.
        if (hidden) {
            onPause();
        }
    }

    /**
     * Writes one response string to the file cache on a background thread.
     */
    private class WriteCacheTask extends AsyncTask<Void, Void, Void> {

        private String mJson;

        public WriteCacheTask(String json) {
            this.mJson = json;
        }

        @Override
        protected Void doInBackground(Void... params) {
            onRestoreFileCache(mJson);
            return null;
        }
    }
}
