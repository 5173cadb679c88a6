/*
 * Defines one public static string constant that other classes can share as a key.
 */
package com.talvazo.ikeyboarduirestruct;

public class FragmentsContants {
    public static final String KEY_FRAGMENT_NAME = "Content_Fragment_Name";

}
