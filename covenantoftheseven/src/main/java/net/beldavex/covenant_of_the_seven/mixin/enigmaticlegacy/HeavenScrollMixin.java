/*
 * Replaces HeavenScroll's tooltip and name and adds Curios equip rules through Mixin, and tags the
 * item with IVirtue. The overwritten m_7373_ writes the entire tooltip from translation keys: one
 * leading void line, then a detailed layout when Screen.m_96638_() is true, or else the alignment,
 * blessed-ones and holdShift layout. canEquip follows the same rule as FabulousScroll: an entity
 * whose f_19797_ is 0 passes, and after that only a player wearing VIRTUE_RING.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.items.HeavenScroll;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@Mixin(HeavenScroll.class)
public class HeavenScrollMixin extends Item implements ICurioItem, IVirtue {

    /**
     * Declared because Item lacks a no-argument constructor; Mixin does not carry it into
     * HeavenScroll.
     */
    public HeavenScrollMixin(Properties pProperties) {
        super(pProperties);
    }

    @OnlyIn(Dist.CLIENT)
    @Overwrite
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {

        // 此物品於不同處tip文本不同

        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

        // True branch: three heavenTome lines, a void line, then the fourth heavenTome line.
        if (Screen.m_96638_()) {

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.heavenTome1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.heavenTome2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.heavenTome3");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.heavenTome4");

        } else {

            // False branch matches FabulousScroll's but without the scroll-specific lines: the
            // alignment pair, the blessed-ones pair and holdShift, split by void lines.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.alignment1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.alignment2");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");

        }

    }

    /**
     * One fixed key, so every stack gets the same name.
     */
    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack stack) {

        return Component.m_237115_("item.covenant_of_the_seven.heaven_scroll");
    }

    /**
     * 祭服
     */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {

        // 開局戴上

        if (slotContext.entity().f_19797_ == 0) {
            // An entity whose f_19797_ is 0 passes before any ring check.
            return true;
        } else {
            if (slotContext.entity() instanceof Player player) {
                // Later, a player needs the VIRTUE_RING curio; without it the result is false.
                return SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());
            }
            // Non-player entities are refused once past the f_19797_ == 0 case.
            return false;
        }
    }
}
