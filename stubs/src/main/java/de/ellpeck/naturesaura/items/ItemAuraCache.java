// Stand-in for Nature's Aura's de.ellpeck.naturesaura.items.ItemAuraCache: holds only the members this mod calls.
package de.ellpeck.naturesaura.items;

import de.ellpeck.naturesaura.api.NaturesAuraAPI;
import de.ellpeck.naturesaura.api.aura.container.IAuraContainer;
import de.ellpeck.naturesaura.api.aura.container.ItemAuraContainer;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

/**
 * An item that stores aura (Aura Cache, Aura Trove): its stacks answer NaturesAuraAPI.CAP_AURA_CONTAINER with a
 * container kept in the stack's tag. Target of the mod's ItemAuraCacheMixin (tooltip and name).
 */
public class ItemAuraCache extends Item {
    private final int capacity;

    public ItemAuraCache(Item.Properties properties, int capacity) {
        super(properties);
        this.capacity = capacity;
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        LazyOptional<IAuraContainer> container = LazyOptional.of(() -> new ItemAuraContainer(stack, capacity));
        return new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
                return NaturesAuraAPI.CAP_AURA_CONTAINER.orEmpty(cap, container);
            }
        };
    }
}
