/*
 * Adjusts BerserkEmblem through Mixin. A redirect swaps the default values its onConfig passes for
 * four double settings. A canEquip method merged into the item limits equipping to players already
 * wearing the cursed ring. remap = false is needed because the redirected call lives in the
 * omniconfig library rather than in Minecraft's mapped names.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.items.BerserkEmblem;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.aizistral.omniconfig.wrappers.Omniconfig;
import com.aizistral.omniconfig.wrappers.OmniconfigWrapper;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@Mixin(BerserkEmblem.class)
public class BerserkEmblemMixin implements ICurioItem {
    @Redirect(
            method = "onConfig",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/aizistral/omniconfig/wrappers/OmniconfigWrapper;getDouble(Ljava/lang/String;D)Lcom/aizistral/omniconfig/wrappers/Omniconfig$DoubleParameter;"
            ),
            remap = false
    )
    private static Omniconfig.DoubleParameter redirectGetDouble(OmniconfigWrapper instance, String key, double defaultValue) {
        // Only the default argument changes, for DamageBoost, AttackSpeedBoost, SpeedBoost and
        // ResistanceBoost. Every other key is forwarded with the default onConfig supplied, and
        // the same wrapper instance answers each call.
        return switch (key) {
            case "DamageBoost"        -> instance.getDouble(key, 2.d);
            case "AttackSpeedBoost"   -> instance.getDouble(key, 4.d);
            case "SpeedBoost"         -> instance.getDouble(key, 0.5);
            case "ResistanceBoost"    -> instance.getDouble(key, 1);
            default                   -> instance.getDouble(key, defaultValue);
        };
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Always allowed on the entity's first tick
        if (slotContext.entity().f_19797_ == 0) return true;
        // Past that case, a player must hold CURSED_RING per SuperpositionHandler.hasCurio, and
        // any non-player entity is refused.
        if (slotContext.entity() instanceof Player player) return SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING);

        return false;
    }
}
