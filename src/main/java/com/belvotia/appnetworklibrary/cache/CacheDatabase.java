/*
 * One shared instance, created when the class loads and returned by getInstance.
 */
package com.belvotia.appnetworklibrary.cache;

/**
 * @Description 数据缓存操作对象 (one per process)
 */
public class CacheDatabase {

    private static final CacheDatabase sInstance = new CacheDatabase();

    public static CacheDatabase getInstance() {
        return sInstance;
    }
}
