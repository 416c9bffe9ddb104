package x.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Marks a method as a subscriber method.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {

    /**
     * Thread on which the subscriber method is called.
     */
    ThreadMode threadMode() default ThreadMode.POSTING;

    /**
     * Whether the subscriber method also receives sticky events.
     */
    boolean sticky() default false;

    /**
     * Priority of the subscriber method.
     */
    int priority() default 0;
}
