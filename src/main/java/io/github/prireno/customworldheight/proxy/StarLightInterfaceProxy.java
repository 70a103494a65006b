/*
 * Gives setters for the four private section bounds of StarLightInterface, so its block-section
 * and light-section ranges can be brought in line with a level whose heights were rewritten
 * through LevelProxy.
 */
package io.github.prireno.customworldheight.proxy;

import ca.spottedleaf.moonrise.patches.starlight.light.StarLightInterface;
import com.example.proxying.api.ProxyService;
import com.example.proxying.api.ProxySupplier;
import com.example.proxying.api.annotation.Proxy;
import com.example.proxying.api.annotation.Set;

/**
 * Writes the private section bounds of the Starlight light interface.
 */
@Proxy(StarLightInterface.class)
public interface StarLightInterfaceProxy {
    /**
     * Built once, when the interface class initialises, and shared by every wrap call.
     */
    ProxySupplier<StarLightInterfaceProxy> SUPPLIER = ProxyService.get().register(StarLightInterfaceProxy.class);

    static StarLightInterfaceProxy wrap(Object lightInterface) {
        return SUPPLIER.wrap(lightInterface);
    }

    @Set("minSection")
    void setMinSection(int minSection);

    @Set("maxSection")
    void setMaxSection(int maxSection);

    /**
     * The plugin test expects these one section beyond minSection and maxSection, for example -9
     * and 24 around sections -8..23.
     */
    @Set("minLightSection")
    void setMinLightSection(int minLightSection);

    @Set("maxLightSection")
    void setMaxLightSection(int maxLightSection);
}
