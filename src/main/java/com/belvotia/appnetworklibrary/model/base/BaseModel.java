/*
 * Gives every model the HttpApiMethods it was built with, which may be null.
 */
package com.belvotia.appnetworklibrary.model.base;

import com.belvotia.appnetworklibrary.api.HttpApiMethods;

/**
 * @Description Model基类
 */
public class BaseModel {

    protected HttpApiMethods mHttpApiMethods;

    public BaseModel(HttpApiMethods httpApiMethods) {
        mHttpApiMethods = httpApiMethods;
    }
}
