package com.example.proxying.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a proxy method to a field read. Names in value are tried in order, and the first one that
 * resolves is used. An empty type means the proxy method's return type.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Get {
    /*
     * The field name in the target class.
     */
    String[] value();
    /*
     * The field type in the target class.
     */
    String type() default "";
    /*
     * If the target field is static
     */
    boolean isStatic() default false;
    /*
     * If the method is optional, won't throw exception when failed to find the mapped method.
     */
    boolean optional() default false;
}
