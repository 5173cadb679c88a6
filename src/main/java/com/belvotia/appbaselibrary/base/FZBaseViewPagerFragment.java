/*
 * Delays a page's loading until it is both set up and shown. onActivityCreated marks the view
 * ready, setUserVisibleHint records visibility, and whichever of the two comes second calls
 * lazyLoad. onDestroyView clears the ready flag and releases the bindings, and onAttach prepares
 * the toast helper for subclasses.
 */
package com.belvotia.appbaselibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvotia.appbaselibrary.utils.FZToastHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * @Description 懒加载的Fragment基类: inflates getFragmentLayoutRes(), binds its views, and calls
 * onLazyLoad() once the view is set up and the fragment has been made user-visible.
 */
public abstract class FZBaseViewPagerFragment extends Fragment {

    private Unbinder mUnbinder;

    private boolean mIsViewReady;

    private boolean mIsVisibleToUser;

    /**
     * True once the first lazy load ran.
     */
    private boolean mIsInitFinish;

    protected abstract int getFragmentLayoutRes();

    protected abstract void onLazyLoad();

    /**
     * Passing false lets the next onActivityCreated on a visible fragment load again.
     */
    public void setInitFinish(boolean initFinish) {
        mIsInitFinish = initFinish;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FZToastHelper.init(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it, since the fragment manager adds the
        // returned view to the container.
        View view = inflater.inflate(getFragmentLayoutRes(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so subclasses have set up their views. A visible hint that came
        // before the view existed is acted on here.
        mIsViewReady = true;
        if (mIsVisibleToUser && !mIsInitFinish) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Unlike onActivityCreated, this path ignores mIsInitFinish, so onLazyLoad runs every time
        // the page becomes visible while its view exists.
        if (isVisibleToUser && mIsViewReady) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        mIsInitFinish = true;
        onLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, a visibility change no longer loads anything until a new view is ready, and
        // mIsInitFinish stays as it was.
        mIsViewReady = false;
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
