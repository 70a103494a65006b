/*
 * Converts an object implementing one functional interface into an instance of another.
 * LambdaMetafactory spins a class for the target interface whose single method forwards to the
 * source's single method. findSamMethod picks out the abstract method on each side, and throw0
 * rethrows any failure unchanged.
 */
package com.example.proxying.util;

import java.lang.invoke.CallSite;
import java.lang.invoke.LambdaMetafactory;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class FunctionalInterfaceBridge {
    private static final MethodHandles.Lookup LOOKUP = MethodHandles.lookup();

    private FunctionalInterfaceBridge() { }

    public static <S, T> T convert(Class<T> targetLambdaClass, S sourceLambda) {
        try {
            // Only the first implemented interface is taken as the source type; an object with no
            // interfaces fails here, and the index exception is rethrown.
            var sourceLambdaClass = sourceLambda.getClass().getInterfaces()[0];

            var targetMethod = findSamMethod(targetLambdaClass);
            var sourceMethod = findSamMethod(sourceLambdaClass);

            // A virtual handle whose first parameter is the source object; the factory below
            // captures that receiver.
            var impl = LOOKUP.unreflect(sourceMethod);

            // Used as both the erased and the instantiated type, so the target's declared types
            // must adapt to the source method's; e.g. a Runnable source fits any target that takes
            // nothing and returns void.
            var samType = MethodType.methodType(targetMethod.getReturnType(), targetMethod.getParameterTypes());

            var site = LambdaMetafactory.metafactory(
                    MethodHandles.privateLookupIn(sourceLambda.getClass(), LOOKUP),
                    targetMethod.getName(),
                    MethodType.methodType(targetLambdaClass, sourceLambdaClass),
                    samType,
                    impl,
                    samType
            );

            // The factory takes the source object and returns the target-interface instance bound
            // to it.
            return (T) site.getTarget().invoke(sourceLambda);
        } catch (Throwable t) {
            throw0(t); return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throw0(Throwable t) throws T {
        // The generic cast is erased, so checked exceptions leave convert undeclared and
        // unwrapped.
        throw (T) t;
    }

    /**
     * Finds the one abstract method; default and static methods are skipped. It fails if there
     * are zero or several, since the class counts as functional only with exactly one.
     */
    private static Method findSamMethod(Class<?> clazz) {
        Method sam = null;
        // getDeclaredMethods counts only methods declared on the class itself, not those inherited
        // from superinterfaces.
        for (var method : clazz.getDeclaredMethods()) {
            if (method.isDefault()
                    || Modifier.isStatic(method.getModifiers())
                    || method.isBridge()
                    || method.isSynthetic()
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            if (sam != null) {
                throw new IllegalArgumentException(clazz.getName() + " is not a functional interface");
            }
            sam = method;
        }
        if (sam == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no abstract method");
        }
        // Setting accessible lets LOOKUP.unreflect skip its access check, which matters for
        // non-public interfaces.
        sam.setAccessible(true);
        return sam;
    }
}
