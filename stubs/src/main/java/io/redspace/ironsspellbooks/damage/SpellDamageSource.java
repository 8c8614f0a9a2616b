// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.damage.SpellDamageSource: holds only the members this mod calls.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

/** Damage dealt by a spell; it remembers the spell. */
public class SpellDamageSource extends DamageSource {
    private final AbstractSpell spell;

    public SpellDamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, AbstractSpell spell) {
        super(type, directEntity, causingEntity);
        this.spell = spell;
    }

    public AbstractSpell spell() {
        return spell;
    }
}
