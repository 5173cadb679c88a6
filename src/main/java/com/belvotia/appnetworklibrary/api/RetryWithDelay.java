package com.belvotia.appnetworklibrary.api;

import com.belvotia.appbaselibrary.log.FZLogUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * @Description 超时重连机制
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    /**
     * The Max retries.
     */
    private final int mMaxRetries;

    /**
     * The delay before each resubscription, in milliseconds.
     */
    private final int mRetryDelayMillis;

    /**
     * The Retry count.
     */
    private int mRetryCount;

    /**
     * This constructor will setup the number of times we want to retry
     * an observable and the time in milliseconds we want to delay the
     * retry.
     *
     * @param maxRetries the max retries
     * @param retryDelayMillis the retry delay millis
     */
    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        mMaxRetries = maxRetries;
        mRetryDelayMillis = retryDelayMillis;
    }

    /**
     * Additional logic we want to run after an observable throws an error
     * or exception. In our case, we want to retry the observable a specific
     * number of times. We also want to delay the observable when we retry
     * it.
     *
     * @param attempts the attempts
     * @return the Observable
     */
    @Override
    public Observable<?> call(final Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(final Throwable attempt) {
                Throwable throwable = attempt;
                Throwable cause = attempt;

                // 找到最底层的异常, throwable保留其直接外层异常
                while (cause.getCause() != null) {
                    throwable = cause;
                    cause = cause.getCause();
                }

                // Only a root cause that is an ApiException timeout gets retried. Any other error
                // ends the stream on its first occurrence.
                if (cause instanceof ApiException) {
                    ApiException apiException = (ApiException) cause;
                    if (apiException.isTimeOutError()) {
                        // The count is never reset, so one instance allows mMaxRetries timeout
                        // retries in total. With 3, timeouts 1 to 3 are retried and the fourth
                        // fails.
                        if (++mRetryCount <= mMaxRetries) {
                            FZLogUtils.d("RetryWithDelay", "服务器超时错误,将在 "
                                    + mRetryDelayMillis
                                    + " 秒之后重试, 当前重试次数: " + mRetryCount);

                            // When this Observable calls onNext, the original
                            // Observable will be retried (i.e. re-subscribed).
                            return Observable.timer(mRetryDelayMillis,
                                    TimeUnit.MILLISECONDS);
                        }
                    }
                }

                // The error emitted is the direct wrapper of the root cause, not the outer
                // exception. For A caused by B caused by C, B is emitted. With no cause, attempt
                // itself is emitted.
                return Observable.error(throwable);
            }
        });
    }

}
