/*
 * Reads the Unsafe singleton from its private static field, then uses it to read Lookup's internal
 * IMPL_LOOKUP field directly by offset. The result is a lookup that resolves any member regardless
 * of access. Any failure becomes ExceptionInInitializerError, so the class cannot be used
 * afterward.
 */
package com.example.proxying.util;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;

import sun.misc.Unsafe;

public class UnsafeHolder {
    public static final Unsafe theUnsafe;
    public static final MethodHandles.Lookup trustedLookup;

    static {
        try {
            var theUnsafeField = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafeField.setAccessible(true);
            theUnsafe = (Unsafe) theUnsafeField.get(null);

            var implLookupField = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
            //noinspection deprecation
            trustedLookup = (MethodHandles.Lookup) theUnsafe.getObject(
                    MethodHandles.Lookup.class,
                    theUnsafe.staticFieldOffset(implLookupField)
            );
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
