/*
 * Gives EnigmaticElytra extra Curios equip rules and extra tooltip lines through Mixin. Mixin
 * merges this class into the target, so ICurioItem, ICursed and the canEquip override become part
 * of the elytra itself. canEquip lets any entity whose f_19797_ is 0 equip it; after that, only a
 * player wearing the CURSED_RING curio can. The tooltip injection runs after the target's
 * appendHoverText and appends two lines unless Screen.m_96638_() is true.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.api.items.ICursed;
import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.items.EnigmaticElytra;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@Mixin(EnigmaticElytra.class)
public class EnigmaticElytraMixin implements ICurioItem, ICursed {

    /**
     * 祭服
     */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {

        // 開局戴上

        if (slotContext.entity().f_19797_ == 0) {
            // The f_19797_ == 0 case is tested first, so such an entity passes with no ring check
            // at all.
            return true;
        } else {
            if (slotContext.entity() instanceof Player player) {
                // Once f_19797_ is past 0, only the CURSED_RING curio lets a player equip; a
                // player without it gets false.
                return SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING);
            }
            // Non-player entities past the f_19797_ == 0 case are always refused.
            return false;
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Inject(at = @At(value = "TAIL"), method = "appendHoverText")
    private void modifyTooltip(ItemStack stack,
                               Level worldIn,
                               List<Component> list,
                               TooltipFlag flagIn,
                               CallbackInfo ci) {

        // 按住shift的話不要再顯示以下提示
        if (Screen.m_96638_()) {
            // Returning early leaves the list exactly as the target built it.
            return;
        }

        // Appends the void line and then the cursed-only notice, in that order, at the end of the
        // list.
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.indicateCursedOnesOnly(list);
    }


}
