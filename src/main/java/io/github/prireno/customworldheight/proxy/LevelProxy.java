package io.github.prireno.customworldheight.proxy;

import com.example.proxying.api.ProxyService;
import com.example.proxying.api.ProxySupplier;
import com.example.proxying.api.annotation.Proxy;
import com.example.proxying.api.annotation.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;

/**
 * Writes a level's private dimension type and vertical bounds.
 */
@Proxy(Level.class)
public interface LevelProxy {
    // The supplier binds to any Level, ServerLevel included; the service's own wrap matches the
    // exact class only.
    ProxySupplier<LevelProxy> SUPPLIER = ProxyService.get().register(LevelProxy.class);

    static LevelProxy wrap(Object level) {
        return SUPPLIER.wrap(level);
    }

    @Set("dimensionTypeRegistration")
    void setDimensionType(Holder<?> dimensionType);

    /**
     * The bounds are separate fields and have to be written together: min Y -128 and height 512
     * need max Y 383, sections -8..23 and a count of 32.
     */
    @Set("minY")
    void setMinY(int minY);

    @Set("height")
    void setHeight(int height);

    @Set("maxY")
    void setMaxY(int maxY);

    @Set("minSectionY")
    void setMinSectionY(int minSectionY);

    @Set("maxSectionY")
    void setMaxSectionY(int maxSectionY);

    @Set("sectionsCount")
    void setSectionsCount(int sectionsCount);
}
