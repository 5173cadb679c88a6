/*
 * Builds a Retrofit client for one fixed base address and returns a generated LookService whose
 * response bodies are parsed with Gson and may be returned as RxJava Observables.
 */
package com.belvotia.appnetworklibrary.look;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each getLook call builds a new Retrofit instance; no client is kept between calls.
 */
public class LookClient {

    /**
     * 获取LookServer
     *
     * @return lookService look
     */
    public static LookService getLook() {
        // 创建Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.1/")
                .addConverterFactory(GsonConverterFactory.create())// 使用Gson转化

                .addCallAdapterFactory(
                        RxJavaCallAdapterFactory.create()) // 使用RxJava作为回调适配器
                .build();


        // 创建访问API的请求
        return retrofit
                .create(LookService.class);
    }
}
