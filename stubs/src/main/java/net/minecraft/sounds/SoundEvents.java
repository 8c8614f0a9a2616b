// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: holds only the members this mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Vanilla sounds the mod plays (named here by their field, the mod's code does not say which they are). */
public class SoundEvents {
    public static final SoundEvent f_11739_ = create("f_11739_");
    public static final SoundEvent f_12018_ = create("f_12018_");
    public static final SoundEvent f_12321_ = create("f_12321_");
    public static final SoundEvent f_12563_ = create("f_12563_");

    private static SoundEvent create(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
