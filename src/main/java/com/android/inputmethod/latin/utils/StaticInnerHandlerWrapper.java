/*
 * Lets a static handler subclass reach its owner from handleMessage without holding it strongly.
 */
package com.android.inputmethod.latin.utils;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * A Handler for a static inner class that holds its outer instance weakly, so a pending message
 * does not keep that instance alive. getOuterInstance() is null once it is gone.
 */
public abstract class StaticInnerHandlerWrapper<T> extends Handler {
    private final WeakReference<T> mOuterInstanceRef;

    public StaticInnerHandlerWrapper(final T outerInstance) {
        mOuterInstanceRef = new WeakReference<T>(outerInstance);
    }

    /**
     * Callers must check for null, since the owner may be collected while messages are still
     * queued.
     */
    public T getOuterInstance() {
        return mOuterInstanceRef.get();
    }
}
