/*
 * A material item marked with IVirtue whose only behaviour is its tooltip. Its constructor applies
 * Rarity.EPIC, 8 and m_41486_() to the properties it is given.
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

public class HolyEssenceItem extends Item implements IVirtue {

    public HolyEssenceItem(Properties pProperties) {
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(8).m_41486_());
    }

    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> tooltip, @NotNull TooltipFlag flagIn) {
        // Only the first two lines depend on Screen.m_96638_(). The spacer and both
        // blessedOnesOnly lines are appended in either case, so they always close the tooltip.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.holyEssence1");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.holyEssence2");
        } else {
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.holdShift");
        }

        ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }
}
