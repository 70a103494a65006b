package com.example.proxying.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a proxy method to a field write. The field type defaults to the first parameter type, so
 * the proxy method must then declare at least one parameter.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Set {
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
