/*
 * Carries the page to request; the field starts at 0 until it is set.
 */
package com.belvotia.appnetworklibrary.param.base;

/**
 * @Description 分页参数
 */
public class BasePageParam {

    public int currentPage;
}
