package com.example.proxying.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a proxy method to a method of the target class with the same parameter and return types.
 * Without any mapping annotation, the proxy method's own name is used.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Call {
    /*
     * The method name in the target class.
     */
    String value();
    /*
     * If the target method is static
     */
    boolean isStatic() default false;
    /*
     * If the method is optional, won't throw exception when failed to find the mapped method.
     */
    boolean optional() default false;
}
