// Stand-in for Nature's Aura's item aura container: the aura is kept in the stack's tag under "aura".
package de.ellpeck.naturesaura.api.aura.container;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class ItemAuraContainer implements IAuraContainer {
    private final ItemStack stack;
    private final int maxAura;

    public ItemAuraContainer(ItemStack stack, int maxAura) {
        this.stack = stack;
        this.maxAura = maxAura;
    }

    @Override
    public int storeAura(int amount, boolean simulate) {
        int aura = getStoredAura();
        int stored = Math.max(0, Math.min(amount, maxAura - aura));
        if (!simulate && stored > 0) {
            stack.m_41784_().m_128405_("aura", aura + stored);
        }
        return stored;
    }

    @Override
    public int drainAura(int amount, boolean simulate) {
        int aura = getStoredAura();
        int drained = Math.max(0, Math.min(amount, aura));
        if (!simulate && drained > 0) {
            stack.m_41784_().m_128405_("aura", aura - drained);
        }
        return drained;
    }

    @Override
    public int getStoredAura() {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_("aura");
    }

    @Override
    public int getMaxAura() {
        return maxAura;
    }
}
