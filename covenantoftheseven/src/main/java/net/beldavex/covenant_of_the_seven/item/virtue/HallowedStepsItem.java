/*
 * A curio item, through ICurioItem, that only a player also wearing VIRTUE_RING may equip. It
 * hides its attribute lines and builds a tooltip showing the configured step height and cooldown
 * from CommonConfig. No effect logic appears here; the config values are only displayed.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class HallowedStepsItem extends Item implements ICurioItem, IVirtue {
    public HallowedStepsItem(Properties pProperties) {
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // An entity whose f_19797_ is 0 may equip it without the ring check. Otherwise the entity
        // must be a Player holding the VIRTUE_RING curio, so non-player entities are refused.
        if (slotContext.entity().f_19797_ == 0) return true;
        return slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());
    }

    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        // The incoming list is emptied in place and that same list is returned, so no attribute
        // lines reach the tooltip.
        tooltips.clear();
        return tooltips;
    }

    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> tooltip, @NotNull TooltipFlag flagIn) {
        ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");

        if (Screen.m_96638_()) {
            // Config values are read on every call, so the displayed step height and cooldown
            // follow the current CommonConfig values.
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.hallowed_steps1", ChatFormatting.WHITE, CommonConfig.HALLOWED_STEPS_STEP_HEIGHT.get());

            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.hallowed_steps2");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.hallowed_steps3");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.hallowed_steps4", ChatFormatting.GOLD, CommonConfig.HALLOWED_STEPS_COOLDOWN.get());
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.hallowed_steps5");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.blessedOnesOnly_alt");
        } else {
            // The collapsed view puts holdShift before the spacer and uses the two-line
            // blessedOnesOnly text, while the expanded view uses blessedOnesOnly_alt.
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.holdShift");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
        }
    }

}
