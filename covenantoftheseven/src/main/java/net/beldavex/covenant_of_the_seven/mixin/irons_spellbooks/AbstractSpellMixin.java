/*
 * Hooks AbstractSpell.canBeCastedBy through one ModifyVariable handler. The handler can overwrite
 * the first boolean value stored there when the caster has either of two rings equipped as a
 * curio.
 */
package net.beldavex.covenant_of_the_seven.mixin.irons_spellbooks;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = AbstractSpell.class, remap = false)
public abstract class AbstractSpellMixin {

    // Forces the first boolean local stored in canBeCastedBy to true
    // while the player wears either the cursed ring or the virtue ring

    @ModifyVariable(
            method = "canBeCastedBy",
            at = @At(value = "STORE"),
            ordinal = 0
    )
    private boolean bypassManaCheck(boolean value, int spellLevel, CastSource castSource, MagicData playerMagicData, Player player) {
        // A null player leaves the stored value untouched. Wearing both rings also returns true.
        if (player != null) {
            if (SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING) || SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
                return true;
            }
        }

        return value;
    }
}
