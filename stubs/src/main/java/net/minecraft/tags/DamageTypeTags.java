// Stand-in for Minecraft's net.minecraft.tags.DamageTypeTags: holds only the members this mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    /** BYPASSES_SHIELD: damage a raised shield does not stop (DamageSources puts the types in it). */
    public static final TagKey<DamageType> f_276146_ = TagKey.m_203882_(Registries.f_268580_,
            ResourceLocation.fromNamespaceAndPath("minecraft", "bypasses_shield"));
}
