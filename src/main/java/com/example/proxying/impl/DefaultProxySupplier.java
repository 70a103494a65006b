package com.example.proxying.impl;

import com.example.proxying.api.ProxySupplier;

import java.lang.invoke.MethodHandle;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Holds the resolved handles of one proxy interface. Each wrap call binds them to one receiver
 * object.
 */
public class DefaultProxySupplier<T> implements ProxySupplier<T> {
    private final Class<T> proxyClass;
    private final Map<Method, Invoker> resolvedMethods;

    DefaultProxySupplier(Class<T> proxyClass, Map<Method, Invoker> resolvedMethods) {
        this.proxyClass = proxyClass;
        // Copied so later changes to the registration map cannot reach this supplier. Map.copyOf
        // also rejects null keys or values.
        this.resolvedMethods = Map.copyOf(resolvedMethods);
    }

    @Override
    public T create(Object... args) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public T wrap(Object obj) {
        // Built per wrapped object, because instance handles are bound to that object's receiver.
        var boundMethods = new HashMap<Method, MethodHandle>();
        resolvedMethods.forEach((method, invoker) -> {
            var handle = invoker.isStatic() ? invoker.handle() : invoker.handle().bindTo(obj);
            // Spreading lets the handler pass the proxy call's argument array straight through,
            // whatever its arity.
            boundMethods.put(method, handle.asSpreader(Object[].class, invoker.parameterCount()));
        });
        return (T) Proxy.newProxyInstance(proxyClass.getClassLoader(), new Class<?>[]{ proxyClass }, (proxy, method, args) -> {
            // Default methods run their own body instead of being mapped; they were never
            // resolved.
            if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);

            var mh = boundMethods.get(method);
            // Reached for optional methods that failed to resolve during registration.
            if (mh == null) {
                throw new IllegalStateException("Method " + method + " is not parsed!");
            }
            // The proxy passes null args for zero-parameter methods; the spreader needs an empty
            // array instead.
            return mh.invoke(Objects.requireNonNullElse(args, new Object[0]));
        });
    }
}
