/*
 * An API error as a runtime exception, with a flag that tells timeouts apart from other failures.
 */
package com.belvotia.appnetworklibrary.api;

/**
 * @Description 接口错误
 */
public class ApiException extends RuntimeException {

    private final boolean mTimeOut;

    public ApiException(String message, boolean timeOut) {
        super(message);
        mTimeOut = timeOut;
    }

    public boolean isTimeOutError() {
        return mTimeOut;
    }
}
