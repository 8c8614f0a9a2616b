/*
 * Defines a single-stack EPIC item that does not implement ICurioItem and whose only behaviour is
 * its tooltip. When Screen.m_96638_() is true it shows the worthiness lines and the player's
 * virtuous-time percentage from ClientResourceData; otherwise it shows four description lines and
 * the holdShift prompt.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class SeraphicHeartItem extends Item implements IVirtue {
    public SeraphicHeartItem(Properties pProperties) {
        // EPIC rarity and m_41487_(1) are forced onto the given Properties, overriding what the
        // caller set.
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            // The fraction is multiplied by 100 and formatted with one decimal, so 0.875 shows as
            // "87.5%".
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly4", ChatFormatting.WHITE, String.format("%.1f%%", ClientResourceData.getVirtuousTimePercentage() * 100));
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.seraphicHeart1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.seraphicHeart2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.seraphicHeart3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.seraphicHeart4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
        }
        // Runs after either branch, so the blessed lines always close the tooltip.
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }
}
