/*
 * Limits who can equip DesolationRing through a canEquip method that Mixin merges into the item.
 * Apart from the first-tick case, only a player who wears CURSED_RING and also passes
 * SuperpositionHandler.isTheWorthyOne is allowed; any other entity is refused.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.items.DesolationRing;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@Mixin(DesolationRing.class)
public class DesolationRingMixin implements ICurioItem {
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Always allowed on the entity's first tick
        if (slotContext.entity().f_19797_ == 0) return true;
        if (slotContext.entity() instanceof Player player) return SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING) && SuperpositionHandler.isTheWorthyOne(player);

        return false;
    }
}
