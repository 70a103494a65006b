/*
 * Exposes the shared MappedProxyService through get, which registers annotated proxy interfaces,
 * keeps one supplier per target class and wraps target instances.
 */
package com.example.proxying.api;

import com.example.proxying.impl.MappedProxyService;

public interface ProxyService {
    static ProxyService get() {
        return MappedProxyService.INSTANCE;
    }

    <T> ProxySupplier<T> register(Class<T> proxyClass);

    <T> ProxySupplier<T> tryFindSupplier(Class<?> clazz);

    <T> ProxySupplier<T> findSupplier(Class<?> clazz);

    <T> T wrap(Object obj);

    <T> T tryWrap(Object obj);
}
