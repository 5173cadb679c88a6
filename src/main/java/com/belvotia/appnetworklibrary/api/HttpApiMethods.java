package com.belvotia.appnetworklibrary.api;

/**
 * @Description 网络接口的入口; the local models take it but every caller passes null.
 */
public class HttpApiMethods {
}
