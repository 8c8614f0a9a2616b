/*
 * An IVirtue item that applies Rarity.EPIC and 1 to its properties. Its only behaviour is a
 * tooltip that switches on Screen.m_96638_() between seven detail lines and a holdShift hint, and
 * then always ends with the blessedOnesOnly pair.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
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

public class HolyStoneItem extends Item implements IVirtue {
    public HolyStoneItem(Properties pProperties) {
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> tooltip, @NotNull TooltipFlag flagIn) {
        // When true, six detail lines, a spacer and a seventh line are added in that order; when
        // false, only holdShift is added.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.holyStone1");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.holyStone2");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.holyStone3");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.holyStone4");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.holyStone5");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.holyStone6");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.holyStone7");
        } else {
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.holdShift");
        }

        // Appended after either branch, so the spacer and the blessedOnesOnly pair always end the
        // tooltip.
        ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");

        ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }
}
