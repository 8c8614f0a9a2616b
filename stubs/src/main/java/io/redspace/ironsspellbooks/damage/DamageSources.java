// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.damage.DamageSources: holds only the members this mod calls.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    /**
     * The factor spell damage of this school is multiplied by for this entity: 2 - resistance, never below 0.
     * Resistance 1.0 (the default) gives 1.0; resistance 1.2 gives 0.8. No school gives 1.0.
     */
    public static float getResist(LivingEntity entity, @Nullable SchoolType school) {
        if (school == null) {
            return 1.0f;
        }
        return (float) Math.max(0.0, 2.0 - school.getResistanceFor(entity));
    }
}
