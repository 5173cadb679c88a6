/*
 * Kept at run time and allowed only on types, so it can be read reflectively from an activity
 * class; both elements are required.
 */
package com.talvazo.inputmethod.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by BaseActivity at run time: the content layout and the toolbar title of an activity.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityInject {
    int contentViewId();

    int toolbarTitle();
}
