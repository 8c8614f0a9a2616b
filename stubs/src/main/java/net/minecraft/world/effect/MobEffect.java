// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: holds only the members this mod calls.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category;

    /**
     * This stub drops the color; Minecraft's MobEffect keeps it.
     */
    public MobEffect(MobEffectCategory category, int color) {
        this.category = category;
    }

    /** isBeneficial */
    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return id != null ? id.toString() : super.toString();
    }
}
