/*
 * Builds proxy instances for one registered interface, from constructor arguments or an existing
 * target.
 */
package com.example.proxying.api;

public interface ProxySupplier<T> {
    T create(Object... args);
    T wrap(Object obj);
}
