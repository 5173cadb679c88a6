package com.belvotia.appnetworklibrary.model.base;

import com.belvotia.appnetworklibrary.api.HttpApiMethods;
import com.belvotia.appnetworklibrary.cache.CacheDatabase;

import rx.Subscriber;

/**
 * @Description 带缓存的BasePageModel
 * @see BasePageModel
 */
public abstract class BaseCachePageModel<T> extends BasePageModel<T> {

    /**
     * 数据缓存操作对象
     */
    protected CacheDatabase mCacheDatabase = CacheDatabase.getInstance();

    /**
     * Instantiates a new Base cache page model.
     *
     * @param httpApiMethods the http api methods
     */
    public BaseCachePageModel(HttpApiMethods httpApiMethods) {
        // mCacheDatabase is still null during the BasePageModel constructor. Only cache loading is
        // declared abstract here. Network loading comes from BasePageModel.
        super(httpApiMethods);
    }


    /**
     * 加载缓存数据
     *
     * @param subscriber 订阅者回调
     */
    protected abstract void loadCacheData(Subscriber<T> subscriber);

}
