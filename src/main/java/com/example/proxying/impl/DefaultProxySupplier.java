/*
 * Turns the handles resolved at registration into java.lang.reflect.Proxy instances of one
 * interface. create finds a matching constructor of the target class, builds the target through
 * the trusted lookup and passes it to wrap. wrap binds each instance handle to the given object,
 * then routes every interface call through the proxy's handler to the bound handle.
 */
package com.example.proxying.impl;

import com.example.proxying.api.ProxySupplier;
import com.example.proxying.util.UnsafeHolder;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.IntStream;

public class DefaultProxySupplier<T> implements ProxySupplier<T> {
    private final Class<T> proxyClass;
    private final Class<?> targetClass;
    /**
     * Keyed by interface method and holding only the methods that resolved, so an optional method
     * that failed is absent and fails when called.
     */
    private final Map<Method, Invoker> resolvedMethods;

    DefaultProxySupplier(Class<T> proxyClass, Class<?> targetClass, Map<Method, Invoker> resolvedMethods) {
        this.proxyClass = proxyClass;
        this.targetClass = targetClass;
        // Copied into an immutable map so later changes to the caller's map do not reach proxies;
        // Map.copyOf rejects null keys and values.
        this.resolvedMethods = Map.copyOf(resolvedMethods);
    }

    @Override
    public T create(Object... args) {
        // The first constructor of the target whose parameters take the arguments is used, private
        // ones too. Boxed arguments match primitive parameters; null matches any reference.
        for (var constructor : targetClass.getDeclaredConstructors()) {
            var parameters = MethodType.methodType(void.class, constructor.getParameterTypes());
            // wrap() boxes primitive parameter types, so a constructor (int, String) gives
            // (Integer, String) and an argument 5, autoboxed to Integer, passes isInstance.
            var boxed = parameters.wrap();
            if (parameters.parameterCount() == args.length && IntStream.range(0, args.length).allMatch(i -> args[i] == null
                    ? !parameters.parameterType(i).isPrimitive()
                    : boxed.parameterType(i).isInstance(args[i]))) {
                try {
                    // invokeWithArguments unboxes and converts the raw argument array as needed,
                    // and the new target goes straight into wrap.
                    return wrap(UnsafeHolder.trustedLookup.unreflectConstructor(constructor).invokeWithArguments(args));
                } catch (Throwable t) {
                    throw new IllegalStateException("Failed to create " + targetClass.getName(), t);
                }
            }
        }
        throw new IllegalArgumentException("No constructor of " + targetClass.getName() + " takes " + Arrays.toString(args));
    }

    @Override
    public T wrap(Object obj) {
        // Built anew on each call, since instance handles must be bound to this particular obj;
        // static handles are used as they are.
        var boundMethods = new HashMap<Method, MethodHandle>();
        resolvedMethods.forEach((method, invoker) -> {
            var handle = invoker.isStatic() ? invoker.handle() : invoker.handle().bindTo(obj);
            // asSpreader makes each handle take one Object[] of exactly parameterCount elements,
            // e.g. a bound setter (int)void becomes (Object[])void, matching the args array the
            // proxy receives.
            boundMethods.put(method, handle.asSpreader(Object[].class, invoker.parameterCount()));
        });
        return (T) Proxy.newProxyInstance(proxyClass.getClassLoader(), new Class<?>[]{ proxyClass }, (proxy, method, args) -> {
            // Default methods run their own body on the proxy, so they can call the mapped
            // methods.
            if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
            // Object's equals, hashCode and toString are not mapped either; they answer for the
            // proxy itself, as Object's own would.
            if (method.getDeclaringClass() == Object.class) return switch (method.getName()) {
                case "equals" -> proxy == args[0];
                case "hashCode" -> System.identityHashCode(proxy);
                default -> proxyClass.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
            };

            var mh = boundMethods.get(method);
            // A null here means the method was optional and did not resolve at registration.
            if (mh == null) {
                throw new IllegalStateException("Method " + method + " is not parsed!");
            }
            // The proxy passes null args for no-argument methods; the empty array satisfies a
            // spreader of length zero.
            return mh.invoke(Objects.requireNonNullElse(args, new Object[0]));
        });
    }
}
