// Stand-in helper (no counterpart the mod imports): the capabilities attached to one object (an Entity, an
// ItemStack...) through AttachCapabilitiesEvent, answered in attach order.
package net.minecraftforge.common.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class CapabilityHolder {
    private final Map<ResourceLocation, ICapabilityProvider> providers = new LinkedHashMap<>();
    private boolean gathered;
    private boolean valid = true;

    /** Posts AttachCapabilitiesEvent<base> for owner on the FORGE bus once, keeping what handlers add. */
    public <B> void gather(Class<B> base, B owner) {
        if (gathered) {
            return;
        }
        gathered = true;
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(base, owner);
        MinecraftForge.EVENT_BUS.post(event);
        providers.putAll(event.getCapabilities());
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (!valid || cap == null) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : providers.values()) {
            LazyOptional<T> answer = provider.getCapability(cap, side);
            if (answer.isPresent()) {
                return answer;
            }
        }
        return LazyOptional.empty();
    }

    public void invalidate() {
        valid = false;
    }

    public void revive() {
        valid = true;
    }

    /** Each serializable provider's data under its key (stored by the owner as "ForgeCaps"). */
    public CompoundTag serialize() {
        CompoundTag out = new CompoundTag();
        providers.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> s) {
                out.put(key.toString(), s.serializeNBT());
            }
        });
        return out;
    }

    /** Gives each serializable provider the data stored under its key (missing keys are skipped). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void deserialize(CompoundTag data) {
        providers.forEach((key, provider) -> {
            Tag tag = data.get(key.toString());
            if (tag != null && provider instanceof INBTSerializable s) {
                s.deserializeNBT(tag);
            }
        });
    }
}
