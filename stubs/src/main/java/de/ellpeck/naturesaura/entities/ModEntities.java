// Stand-in for Nature's Aura's de.ellpeck.naturesaura.entities.ModEntities: holds only the members this mod calls.
package de.ellpeck.naturesaura.entities;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntities {
    public static final EntityType<EntityLightProjectile> LIGHT_PROJECTILE = new EntityType<>(
            ResourceLocation.fromNamespaceAndPath("naturesaura", "light_projectile"), EntityLightProjectile::new,
            MobCategory.MISC, 0.5F, 0.5F);

    private ModEntities() {
    }
}
