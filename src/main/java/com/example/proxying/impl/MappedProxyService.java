/*
 * Maps each abstract method of a @Proxy-annotated interface onto a method or field of a target
 * class and stores the result as a supplier keyed by that target class. register picks the target,
 * reads the first @Call, @Get or @Set on each method and resolves it through findInvoker, walking
 * up the superclass chain via resolveInvoker. A mandatory method that fails aborts registration;
 * an optional one is simply left out. wrap and tryWrap later find the supplier by the object's
 * exact runtime class.
 */
package com.example.proxying.impl;

import com.example.proxying.api.ProxyService;
import com.example.proxying.api.ProxySupplier;
import com.example.proxying.api.annotation.Call;
import com.example.proxying.api.annotation.Get;
import com.example.proxying.api.annotation.Proxy;
import com.example.proxying.api.annotation.Set;
import com.example.proxying.util.UnsafeHolder;

import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class MappedProxyService implements ProxyService {
    public static final ProxyService INSTANCE = new MappedProxyService();

    /**
     * Trusted lookup, so private methods and fields of the target resolve without access checks.
     */
    private final static MethodHandles.Lookup lookup = UnsafeHolder.trustedLookup;

    /**
     * Concurrent map so lookups can run while other threads register; a second register for the
     * same target class replaces the first supplier.
     */
    private final Map<Class<?>, ProxySupplier<?>> supplierMap = new ConcurrentHashMap<>();

    private MappedProxyService() { }

    private Class<?> findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first name that loads, so names listed earlier win; with an empty array it
     * throws at once.
     */
    private Class<?> findClass(String[] classNames) {
        for (var className : classNames) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException ignored) { }
        }
        throw new RuntimeException("Failed to find mandatory class in " + Arrays.toString(classNames));
    }

    @Override
    public <T> ProxySupplier<T> register(Class<T> proxyClass) {
        var proxy = proxyClass.getDeclaredAnnotation(Proxy.class);
        if (proxy == null) {
            throw new IllegalStateException("Proxy class must have a @Proxy annotation");
        }

        // The class literal in value takes precedence; the target names are tried only when value
        // is left at void.class.
        var targetClass = proxy.value() == void.class ? findClass(proxy.target()) : proxy.value();
        var resolvedMethods = new HashMap<Method, Invoker>();

        // getDeclaredMethods leaves out methods inherited from superinterfaces, so only methods
        // declared on this interface are mapped.
        for (var method : proxyClass.getDeclaredMethods()) {
            if (method.isDefault()
                    || Modifier.isStatic(method.getModifiers())
                    || method.isBridge()
                    ||method.isSynthetic()
                    || method.getDeclaringClass() == Object.class)
                continue;

            Annotation target = null;
            // Stays 0 (mandatory) when no mapping annotation is found, so an unannotated method is
            // mandatory unless allOptionalByDefault is set.
            var callerState = 0;

            // Only the first mapping annotation returned counts; any later @Call, @Get or @Set on
            // the same method is ignored.
            for (var annotation : method.getDeclaredAnnotations()) {
                int state = callerState(annotation);
                if (state != -1) {
                    target = annotation;
                    callerState = state;
                    break;
                }
            }

            // Copied because target is reassigned above and so cannot be captured by the lambda.
            var finalTarget = target;
            // For @Call and unannotated methods this exact type must match the target's method;
            // e.g. int size() needs a target method returning int with no parameters.
            var type = MethodType.methodType(method.getReturnType(), method.getParameterTypes());
            var invoker = resolveInvoker(targetClass, clazz -> findInvoker(clazz, method, type, finalTarget, method.getParameterCount()));

            if (invoker == null) {
                // allOptionalByDefault overrides even an explicit optional = false on the method's
                // annotation.
                if (proxy.allOptionalByDefault() || callerState == 1) {
                    // ignore
                } else {
                    throw new IllegalStateException("Can't find the proxy method " + method);
                }
            } else {
                resolvedMethods.put(method, invoker);
            }
        }

        var supplier = new DefaultProxySupplier<>(proxyClass, targetClass, resolvedMethods);
        // Keyed by target class rather than by the proxy interface, so each target class has at
        // most one supplier.
        supplierMap.put(targetClass, supplier);
        return supplier;
    }

    // -1: no mapping annotation 0: mandatory 1: optional
    private int callerState(Annotation annotation) {
        return switch (annotation) {
            case Call call -> call.optional() ? 1 : 0;
            case Get get -> get.optional() ? 1 : 0;
            case Set set -> set.optional() ? 1 : 0;
            // case null keeps the pattern switch from throwing NullPointerException on a null
            // argument.
            case null, default -> -1;
        };
    }

    /**
     * Matches the shape of the Lookup field-accessor finders, so they can be passed as method
     * references.
     */
    interface Finder {
        MethodHandle find(Class<?> refClass, String name, Class<?> type) throws NoSuchFieldException, IllegalAccessException;
    }

    private MethodHandle find(Class<?> refClass, String[] allPossibleName, Class<?> type,  Finder finder) {
        for (var name : allPossibleName) {
            try {
                return finder.find(refClass, name, type);
            } catch (Exception ignored) { }
        }
        throw new RuntimeException("Failed to find mandatory element in " + Arrays.toString(allPossibleName));
    }

    /**
     * Returns null on any failure, including exceptions from find and findClass, so resolveInvoker
     * moves on to the superclass.
     */
    private Invoker findInvoker(Class<?> targetClass, Method method, MethodType type, Annotation annotation, int parameterCount) {
        try {
            return switch (annotation) {
                // Without an annotation, the proxy method's own name and type are looked up as an
                // instance method.
                case null -> new Invoker(lookup.findVirtual(targetClass, method.getName(), type), false, parameterCount);
                case Call call -> call.isStatic() ?
                        new Invoker(lookup.findStatic(targetClass, call.value(), type), true, parameterCount) :
                        new Invoker(lookup.findVirtual(targetClass, call.value(), type), false, parameterCount);
                case Get get -> {
                    // An instance getter handle has type (Target)R; once bound to the object in
                    // wrap it takes no arguments, matching a no-parameter proxy method.
                    var targetType = get.type().isEmpty() ? method.getReturnType() : findClass(get.type());
                    yield get.isStatic() ?
                            new Invoker(find(targetClass, get.value(), targetType, lookup::findStaticGetter), true, parameterCount) :
                            new Invoker(find(targetClass, get.value(), targetType, lookup::findGetter), false, parameterCount);
                }
                case Set set -> {
                    // The field type defaults to the proxy method's first parameter, so a @Set
                    // method with no parameters fails here and resolves to null; the setter handle
                    // is (Target, V)void before binding.
                    var targetType = set.type().isEmpty() ? method.getParameterTypes()[0] : findClass(set.type());
                    yield set.isStatic() ?
                            new Invoker(find(targetClass, set.value(), targetType, lookup::findStaticSetter), true, parameterCount) :
                            new Invoker(find(targetClass, set.value(), targetType, lookup::findSetter), false, parameterCount);
                }
                default -> null;
            };
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Tries the start class, then each superclass up to Object, and returns the first non-null
     * invoker, or null once past Object.
     */
    private Invoker resolveInvoker(Class<?> startClass, Function<Class<?>, Invoker> factory) {
        var current = startClass;
        while (current != null) {
            var invoker = factory.apply(current);
            if (invoker != null) {
                return invoker;
            }
            current = current.getSuperclass();
        }
        return null;
    }

    @Override
    public <T> ProxySupplier<T> tryFindSupplier(Class<?> clazz) {
        return (ProxySupplier<T>) supplierMap.get(clazz);
    }

    @Override
    public <T> ProxySupplier<T> findSupplier(Class<?> clazz) {
        var supplier = (ProxySupplier<T>) tryFindSupplier(clazz);
        if (supplier == null) {
            throw new IllegalStateException("Failed to find supplier");
        }
        return supplier;
    }

    @Override
    public <T> T wrap(Object obj) {
        var instance = this.<T>tryWrap(obj);
        if (instance == null) {
            throw new IllegalStateException("Failed to wrap object");
        }
        return instance;
    }

    @Override
    public <T> T tryWrap(Object obj) {
        // Lookup by exact runtime class, so an instance of a subclass of a registered target is
        // not found; a null obj throws NullPointerException.
        var supplier = this.<T>tryFindSupplier(obj.getClass());
        if (supplier == null) {
            return null;
        }

        return supplier.wrap(obj);
    }
}
