/*
 * Adds Curios equip rules and a conditional tooltip to TheCube through Mixin. canEquip lets an
 * entity whose f_19797_ is 0 through, then checks THE_CUBE_PROGRESSION_LOCK. With the lock off,
 * any player may equip; with it on, a player must meet either the cursed pair of conditions or the
 * virtue pair. The tooltip injection appends four doubleRequirement lines only when the lock is on
 * and Screen.m_96638_() is false.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.items.TheCube;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.List;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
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

@Mixin(TheCube.class)
public class TheCubeMixin implements ICurioItem {

    /**
     * 至尊魔方
     */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {

        // 開局戴上

        if (slotContext.entity().f_19797_ == 0) {
            // This case is checked before the config, so it holds whatever the lock setting is.
            return true;
        } else {
            if (!CommonConfig.THE_CUBE_PROGRESSION_LOCK.get()) {
                // With the lock off, any Player qualifies and every other entity type gets false.
                return (slotContext.entity() instanceof Player player);
            } else {
                if (slotContext.entity() instanceof Player player) {
                    // && binds tighter than ||, so this reads (CURSED_RING worn and
                    // isTheWorthyOne) or (VIRTUE_RING worn and a virtuous fraction of at least
                    // 0.995). A virtue-ring wearer at 0.99 fails and one at 0.995 passes; wearing
                    // both rings passes if either pair holds.
                    return SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING) && SuperpositionHandler.isTheWorthyOne(player)
                            || SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) && ModUtils.getVirtuousFraction(player) >= 0.995;
                }
                // With the lock on, non-player entities are refused.
                return false;
            }
        }
    }

    /**
     * Injected at TAIL, so the lines are appended after the original tooltip; cancellable = false,
     * since the handler only appends.
     */
    @OnlyIn(Dist.CLIENT)
    @Inject(at = @At(value = "TAIL"), method = "appendHoverText", cancellable = false)
    private void modifyTooltip(ItemStack stack,
                               Level worldIn,
                               List<Component> list,
                               TooltipFlag flagIn,
                               CallbackInfo ci) {

        if (Screen.m_96638_()) {

            // Returning here leaves the original tooltip untouched.
            return;
        }

        // Only with the lock on is anything added: one void line and then the four requirement
        // lines.
        if (CommonConfig.THE_CUBE_PROGRESSION_LOCK.get()) {

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.doubleRequirement1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.doubleRequirement2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.doubleRequirement3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.doubleRequirement4");
        }
    }
}
