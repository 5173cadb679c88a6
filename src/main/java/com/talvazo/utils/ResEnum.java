/*
 * DRAWABLE becomes the type string drawable in ResUtils.getResId.
 */
package com.talvazo.utils;

/**
 * Resource types that ResUtils looks up by name; the lower-case name is the type.
 */
public enum ResEnum {
    DRAWABLE
}
