package com.belvotia.appnetworklibrary.model.base;

import com.belvotia.appnetworklibrary.api.HttpApiMethods;
import com.belvotia.appnetworklibrary.cache.CacheDatabase;

import rx.Subscriber;

/**
 * @Description 带缓存的Model基类
 * @see BaseModel
 */
public abstract class BaseCacheModel<T> extends BaseModel {

    /**
     * 数据缓存操作对象
     */
    protected CacheDatabase mCacheDatabase = CacheDatabase.getInstance();

    /**
     * Instantiates a new Base cache model.
     */
    public BaseCacheModel(HttpApiMethods httpApiMethods) {
        // mCacheDatabase is assigned from the singleton only after super returns. It is still null
        // while BaseModel's constructor runs.
        super(httpApiMethods);
    }

    /**
     * 加载缓存数据
     *
     * @param subscriber 订阅者回调
     */
    protected abstract void loadCacheData(Subscriber<T> subscriber);

    /**
     * 加载网络数据
     *
     * @param subscriber 订阅者回调
     */
    protected abstract void loadNetworkData(Subscriber<T> subscriber);
}
