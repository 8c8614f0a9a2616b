/*
 * Defines a cursed curio item whose detailed tooltip shows fixed 1% figures. When the stack is the
 * one the viewer has equipped, the tooltip repeats those two lines filled with the holder's curse
 * amount as a percentage. Wearing it requires the Enigmatic Legacy cursed ring, with no worthiness
 * check. Both tooltip layouts end with the cursed-ones notice.
 */
package net.beldavex.covenant_of_the_seven.item.curse;

import com.aizistral.enigmaticlegacy.api.items.IBindable;
import com.aizistral.enigmaticlegacy.api.items.ICursed;
import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.Vanishable;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class FalseSalvationItem extends Item implements ICurioItem, ICursed, IBindable, Vanishable {

    public FalseSalvationItem(Item.Properties properties) {
        super(properties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // When f_19797_ is 0, equipping is always allowed; otherwise only a Player wearing the
        // cursed ring qualifies, and non-player entities are refused.
        if (slotContext.entity().f_19797_ == 0) return true;
        else return slotContext.entity() instanceof Player player &&
                SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

        if (Screen.m_96638_()) {
            // The detailed view fills both lines with the literal "1%"; the "§d%" argument is
            // passed unchanged to false_salvation6 here and in the live section.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.false_salvation5", ChatFormatting.GOLD, "1%");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.false_salvation6", ChatFormatting.GOLD, "1%", "§d%");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.cursed_scroll4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.cursed_scroll5");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.false_salvation1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.false_salvation2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.false_salvation3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.false_salvation4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.holdShift");
        }

        // Compares by reference, so an identical item that is not the exact equipped curio stack
        // object skips the live section.
        if (Minecraft.m_91087_().f_91074_ != null && SuperpositionHandler.getCurioStack(Minecraft.m_91087_().f_91074_, this) == stack) {
            int curseAmount = SuperpositionHandler.getCurseAmount(Minecraft.m_91087_().f_91074_);

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.false_salvation7");
            // The live figure is the raw curse amount with a percent sign and no scaling: a curse
            // amount of 7 shows as 7%, and 0 shows as 0%.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.false_salvation5", ChatFormatting.GOLD, curseAmount + "%");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.false_salvation6", ChatFormatting.GOLD, curseAmount + "%", "§d%");
        }

        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        // Runs after either branch and after the live section, so every tooltip closes with the
        // void line and the cursed-ones notice.
        ItemLoreHelper.indicateCursedOnesOnly(list);
    }

}
