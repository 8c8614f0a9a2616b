/*
 * Changes the spell's canBeCastedBy check so that, for a Cursed Ring wearer, the first boolean
 * local it stores is forced to true; otherwise the value passes through unchanged.
 */
package net.beldavex.covenant_of_the_seven.mixin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = AbstractSpell.class, remap = false)
public abstract class AbstractSpellMixin {
    /**
     * STORE with ordinal 0 targets the first boolean written in the method. The parameters after
     * value are the target's arguments, captured so the player can be checked.
     */
    @ModifyVariable(method = "canBeCastedBy", at = @At(value = "STORE"), ordinal = 0)
    private boolean bypassManaCheck(boolean value, int spellLevel, CastSource castSource, MagicData playerMagicData, Player player) {
        if (player != null && ModUtils.hasCursedRing(player)) {
            return true;
        }
        return value;
    }
}
