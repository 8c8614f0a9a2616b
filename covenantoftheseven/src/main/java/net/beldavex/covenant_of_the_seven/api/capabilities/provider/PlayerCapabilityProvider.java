/*
 * getCapability hands out one LazyOptional for the matching capability and an empty optional
 * otherwise. serializeNBT and deserializeNBT go through the same lazily created instance, so data
 * loaded before any lookup fills the same object that lookups later return.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities.provider;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Answers one capability with a single instance made on first use, and saves it with the
 * player's data through the capability's own saveNBTData / loadNBTData.
 */
public abstract class PlayerCapabilityProvider<C> implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    private final Capability<C> capability;
    private final Supplier<C> factory;
    private final BiConsumer<C, CompoundTag> save;
    private final BiConsumer<C, CompoundTag> load;
    /**
     * Stays null until the first lookup, save or load. Each of these paths goes through
     * getOrCreate, so all callers share one object.
     */
    private C instance = null;
    /**
     * Built once per provider and cast for each matching request, so every holder of the optional
     * resolves to the same instance.
     */
    private final LazyOptional<C> optional = LazyOptional.of(this::getOrCreate);

    protected PlayerCapabilityProvider(Capability<C> capability, Supplier<C> factory,
                                       BiConsumer<C, CompoundTag> save, BiConsumer<C, CompoundTag> load) {
        this.capability = capability;
        this.factory = factory;
        this.save = save;
        this.load = load;
    }

    private C getOrCreate() {
        if (this.instance == null) {
            this.instance = this.factory.get();
        }
        return this.instance;
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Compared by identity, because the handle is the single object obtained from
        // CapabilityManager.
        if (cap == this.capability) {
            return this.optional.cast();
        }
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        // Saving before any lookup first creates a default instance, so the save method is always
        // given an object.
        this.save.accept(getOrCreate(), nbt);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        this.load.accept(getOrCreate(), nbt);
    }
}
