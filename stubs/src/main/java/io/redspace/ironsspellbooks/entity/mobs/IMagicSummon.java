// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.entity.mobs.IMagicSummon: holds only the members this mod calls.
package io.redspace.ironsspellbooks.entity.mobs;

import net.minecraft.world.entity.Entity;

/** A mob summoned by a spell; it remembers who summoned it. */
public interface IMagicSummon {
    Entity getSummoner();
}
