/*
 * Marks a one-parameter instance method as an EventBus receiver; runtime retention lets EventBus
 * read threadMode and sticky through reflection.
 */
package com.lornelia.base.util.eventbus.org.greenrobot;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.POSTING;

    boolean sticky() default false;
}
