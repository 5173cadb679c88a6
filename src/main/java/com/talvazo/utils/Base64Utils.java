package com.talvazo.utils;

/**
 * Holds no members; Base64 decoding elsewhere uses android.util.Base64 directly.
 */
public class Base64Utils {

}
