/*
 * Builds request form fields by chaining with(key, value), and a repeated key replaces the earlier
 * value.
 */
package com.android.inputmethod.online;

import java.util.HashMap;

/**
 * Form parameters of a request; with() puts one and returns this map, so calls chain.
 */
public class ApiParams extends HashMap<String, String> {

    public ApiParams with(String key, String value) {
        put(key, value);
        return this;
    }
}
