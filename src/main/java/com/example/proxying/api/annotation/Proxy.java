package com.example.proxying.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface as a proxy. If value is left as void.class, the names in target are tried in
 * order instead. If no name loads, registration fails.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Proxy {
    /*
     * Target class.
     */
    Class<?> value() default void.class;
    /*
     * Target class names, will search until there is a hit.
     */
    String[] target() default { };
    /*
     * All methods in this class are considered `optional` by default.
     * All parsing failures will be ignored and not thrown.
     */
    boolean allOptionalByDefault() default false;
}
