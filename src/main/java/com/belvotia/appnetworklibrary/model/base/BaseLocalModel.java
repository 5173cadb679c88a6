package com.belvotia.appnetworklibrary.model.base;

/**
 * @Description 本地数据Model基类
 */
public class BaseLocalModel {
}
