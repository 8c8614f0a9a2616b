// Stand-in for Nature's Aura's de.ellpeck.naturesaura.entities.EntityLightProjectile: holds only the members this mod calls.
package de.ellpeck.naturesaura.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/** A thrown light: a projectile owned by its thrower, starting at the thrower's position. */
public class EntityLightProjectile extends Projectile {
    public EntityLightProjectile(EntityType<? extends EntityLightProjectile> type, Level level) {
        super(type, level);
    }

    public EntityLightProjectile(EntityType<? extends EntityLightProjectile> type, LivingEntity thrower, Level level) {
        this(type, level);
        m_5602_(thrower);
        m_6027_(thrower.m_20185_(), thrower.m_20188_() - 0.1D, thrower.m_20189_());
    }
}
