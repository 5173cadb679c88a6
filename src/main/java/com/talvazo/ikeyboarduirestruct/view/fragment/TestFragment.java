/*
 * Base class for a lazily loaded page that shows a grid list, first from a JSON file cache and
 * then from a POST request. On lazy load a background task reads the cached text, takes its
 * timeStamp (or "0") into mApiParams, and then on the main thread renders the cache and, when the
 * network is up, queues a Volley request. A success goes to onLoadSuccess, is written back to the
 * cache, and moves timeStamp forward for the next request. Subclasses supply the request setup,
 * the column count, the adapter and the rendering. A static page counter decides when the shared
 * ImageLoader is torn down.
 */
package com.talvazo.ikeyboarduirestruct.view.fragment;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.android.inputmethod.online.ApiParams;
import com.android.inputmethod.online.RequestManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.belvotia.appbaselibrary.base.FZBaseViewPagerFragment;
import com.talvazo.http.NetworkTools;
import com.talvazo.ikeyboarduirestruct.view.utils.ParallaxRecyclerView;
import com.talvazo.utils.FileUtils;
import com.jallalix.inputmethod.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.LoaderConfiguration;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TestFragment extends FZBaseViewPagerFragment implements View.OnTouchListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.swipe_target)
    ParallaxRecyclerView mRecycleView;
    @BindView(R.id.layout_empty)
    FrameLayout mFrameLayout;

    protected ImageLoader mImageLoader;
    /**
     * True when the cache was empty at read time; it chooses the failure path and whether the
     * first response sets timeStamp, and any successful response clears it.
     */
    protected boolean mIsFirstLoaded;
    protected float viewSlop;
    protected String mDataSrcUrl;
    /**
     * Server timeStamp sent as the "timeStamp" parameter; "0" when none is known.
     */
    protected String mTimeStamp;
    /**
     * Grid column count, fixed in onCreate and used when the layout manager is built in
     * onViewCreated.
     */
    public int count;
    protected String mCacheJsonString;
    protected String mCacheFileName;
    protected Resources mRes;
    protected ApiParams mApiParams;
    private ReadCacheTask mReadCacheTask;
    private WriteCacheTask mWriteCacheTask;
    /**
     * Set once cached content is rendered; while true, loadFromCacheOrNetWork starts no new read.
     */
    private boolean mHasLoadedUI = false;
    /**
     * Pages alive now. They share the ImageLoader, so only the last one to go tears it down.
     */
    private static int sLivePages = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before configNetWorkParams and before any request is queued.
        // configNetWorkParams must leave mApiParams non-null, because the read task calls with()
        // on it.
        RequestManager.init(getActivity());
        configNetWorkParams();
        mRes = getActivity().getResources();
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(new LoaderConfiguration(getActivity()));
        sLivePages++;

        // Touch slop in pixels for this display.
        viewSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        count = getTheCount();
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_test;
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
        // getTheCount must return at least 1, since GridLayoutManager rejects a smaller span
        // count.
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), count));
        mRecycleView.setOnTouchListener(this);
        mRecycleView.setEmptyView(mFrameLayout);
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                onDataRefresh();
                // The spinner stops as soon as the request is queued, not when the answer arrives,
                // because the request is asynchronous.
                mSwipeToLoadLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling and nulling the read task lets a later lazy load start a fresh read if
        // nothing was rendered yet.
        if (mReadCacheTask != null) {
            mReadCacheTask.cancel(true);
            mReadCacheTask = null;
        }
        if (mWriteCacheTask != null) {
            mWriteCacheTask.cancel(true);
            mWriteCacheTask = null;
        }

        // The isInited check skips the call after the last page's onDestroy has destroyed the
        // shared loader.
        if (mImageLoader != null && mImageLoader.isInited()) {
            mImageLoader.clearMemoryCache();
        }
    }

    protected abstract void configNetWorkParams();

    protected abstract int getTheCount();

    protected abstract RecyclerView.Adapter getAdapter();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch to the RecyclerView's own handling.
        return false;
    }

    private void loadFromCacheOrNetWork() {
        // Does nothing once cached content is shown or while a read is still pending.
        if (!mHasLoadedUI && mReadCacheTask == null) {
            mReadCacheTask = new ReadCacheTask();
            mReadCacheTask.execute();
        }
    }

    private void onNetWorkUnConnectedWithNoFileCache() {
        mSwipeToLoadLayout.setRefreshing(false);
        // Attaches the subclass adapter only once, so repeated failures don't reset the list.
        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(getAdapter());
        }
    }

    protected abstract void onLoadViewFromCache(String cacheJsonString);

    protected void onDataRefresh() {
        // getParams reads mApiParams when Volley builds the body, so the latest timeStamp is sent.
        executeRequest(new StringRequest(Request.Method.POST, mDataSrcUrl, getResponseListener(), getErrotListener()) {
            @Override
            protected Map<String, String> getParams() {
                return mApiParams;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops every request queued by this page, since executeRequest tags each request with
        // this fragment.
        RequestManager.cancelAll(this);
    }

    protected void executeRequest(Request<?> request) {
        RequestManager.addRequest(request, this);
    }

    private Response.ErrorListener getErrotListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // With no cache, the failure clears mHasLoadedUI so a later lazy load tries again.
                // When cached content is already shown, only a toast is added.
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
                onLoadSuccess(s);
                // On a first load no timeStamp came from the cache, so it is taken from the
                // response itself.
                if (mIsFirstLoaded) {
                    mTimeStamp = getTimeStampFromJson(s);
                    if (TextUtils.isEmpty(mTimeStamp)) {
                        mTimeStamp = "0";
                    }
                }
                mIsFirstLoaded = false;
                // Example: the cache held timeStamp "5" and the response is {"timeStamp":"7",...}.
                // "5" differs from the response text, so the response is cached and the next
                // request sends timeStamp=7.
                if (!TextUtils.isEmpty(mTimeStamp) && !mTimeStamp.equals(s)) {
                    mWriteCacheTask = new WriteCacheTask(s);
                    mWriteCacheTask.execute();
                    mTimeStamp = getTimeStampFromJson(s);
                    // A response without a usable timeStamp sends "0", as a first load does.
                    if (TextUtils.isEmpty(mTimeStamp)) {
                        mTimeStamp = "0";
                    }
                    // The result of with is stored back so onDataRefresh's next request picks it
                    // up.
                    mApiParams = mApiParams.with("timeStamp", mTimeStamp);
                }
            }
        };
    }

    protected abstract void onLoadSuccess(String jsonString);

    /**
     * Same fallback as the no-network path: stop the spinner and make sure an adapter is set.
     */
    private void onLoadFailed(String erroInfo) {
        mSwipeToLoadLayout.setRefreshing(false);
        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(getAdapter());
        }
    }

    private void onRefreshLoadFailed() {
        mSwipeToLoadLayout.setRefreshing(false);
        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(getAdapter());
        }
        Toast.makeText(getActivity(), mRes.getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
    }

    private class ReadCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread and reads the file named by mCacheFileName.
            mCacheJsonString = onLoadResponseStringFromFileCache();
            mIsFirstLoaded = TextUtils.isEmpty(mCacheJsonString);
            // A missing key or invalid JSON gives null here, which becomes "0".
            mTimeStamp = getTimeStampFromJson(mCacheJsonString);
            if (TextUtils.isEmpty(mTimeStamp)) {
                mTimeStamp = "0";
            }
            mApiParams = mApiParams.with("timeStamp", mTimeStamp);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread. Offline, it renders the cache if there is one, or falls
            // back to an empty adapter. Online, it renders any cache and then always refreshes, so
            // the cached view is shown first and the network data follows.
            if (!NetworkTools.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), mRes.getString(R.string.no_network_connected_toast), Toast.LENGTH_SHORT).show();
                if (!mIsFirstLoaded) {
                    onLoadViewFromCache(mCacheJsonString);
                    mHasLoadedUI = true;
                } else onNetWorkUnConnectedWithNoFileCache();
            } else {
                if (!mIsFirstLoaded) {
                    onLoadViewFromCache(mCacheJsonString);
                    mHasLoadedUI = true;
                }
                onDataRefresh();
            }
        }
    }

    protected void onRestoreFileCache(String jsonString) {
        FileUtils.writeStringToFileCache(getActivity(), mCacheFileName, jsonString);
    }

    protected String onLoadResponseStringFromFileCache() {
        return FileUtils.readStringFromFileCache(getActivity(), mCacheFileName);
    }

    @Override
    public void onDestroy() {
        // ImageLoader is process-wide, so it is destroyed only with the last live page, and the
        // next page's onCreate inits it again.
        super.onDestroy();
        // The pre-decrement means only the page that brings the count to zero clears and destroys
        // the loader.
        if (--sLivePages == 0 && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().destroy();
        }
    }

    /**
     * Returns the "timeStamp" string, or null for null or empty input, invalid JSON, or a missing
     * key (getString throws). Example: {"timeStamp":"12"} gives "12"; {} gives null.
     */
    private String getTimeStampFromJson(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject object;
            try {
                object = new JSONObject(jsonStr);
                return object.getString("timeStamp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes one response string to the file cache off the main thread.
     */
    private class WriteCacheTask extends AsyncTask<Void, Void, Void> {

        private String mJson;

        public WriteCacheTask(String json) {
            mJson = json;
        }

        @Override
        protected Void doInBackground(Void... params) {
            onRestoreFileCache(mJson);
            return null;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding is handled like a pause: cache tasks are cancelled and image memory is cleared.
        // Showing the page again triggers nothing here.
        if (hidden) {
            onPause();
        }
    }
}
