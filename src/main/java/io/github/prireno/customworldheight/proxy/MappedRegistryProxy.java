/*
 * Gives write access to two private fields of MappedRegistry through the proxy service: the frozen
 * flag and the map of intrusive holders.
 */
package io.github.prireno.customworldheight.proxy;

import com.example.proxying.api.ProxyService;
import com.example.proxying.api.ProxySupplier;
import com.example.proxying.api.annotation.Proxy;
import com.example.proxying.api.annotation.Set;

import java.util.Map;

import net.minecraft.core.MappedRegistry;

/**
 * Writes a registry's private frozen flag and intrusive-holder map.
 */
@Proxy(MappedRegistry.class)
public interface MappedRegistryProxy {
    /**
     * Registered when the interface class initialises, so a target the service cannot map makes
     * that first use fail.
     */
    ProxySupplier<MappedRegistryProxy> SUPPLIER = ProxyService.get().register(MappedRegistryProxy.class);

    static MappedRegistryProxy wrap(Object registry) {
        return SUPPLIER.wrap(registry);
    }

    @Set("frozen")
    void setFrozen(boolean frozen);

    @Set("intrusiveHolders")
    void setIntrusiveHolders(Map<?, ?> intrusiveHolders);
}
