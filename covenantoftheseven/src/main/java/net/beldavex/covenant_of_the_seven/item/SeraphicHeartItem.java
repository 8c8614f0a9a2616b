/*
 * Defines an epic-rarity item whose only behavior is its tooltip. With Screen.m_96638_() true, it
 * shows the worthyOnesOnly lines and the client's virtuous time percentage. Otherwise it shows
 * four seraphicHeart lines and the holdShift prompt. Both views end with the same void entry and
 * two blessedOnesOnly lines.
 */
package net.beldavex.covenant_of_the_seven.item;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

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

public class SeraphicHeartItem extends Item {
    public SeraphicHeartItem(Properties pProperties) {
        // Unlike the other items shown, this one gets only Rarity.EPIC and m_41487_(1), with no
        // m_41486_() call.
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(@NotNull ItemStack itemStack,@Nullable Level world,@NotNull List<Component> tooltipList,@NotNull TooltipFlag iTooltipFlag) {
        // The footer added after the if/else runs for both branches, so neither branch adds it
        // itself.
        if (Screen.m_96638_()){
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.worthyOnesOnly1");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.worthyOnesOnly2");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.worthyOnesOnly3");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            // Truncated rather than rounded: 0.666 from ClientResourceData is shown as 66%.
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.worthyOnesOnly4", ChatFormatting.WHITE, ((int) (ClientResourceData.getVirtuousTimePercentage() * 100)) + "%");
        } else {
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.seraphicHeart1");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.seraphicHeart2");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.seraphicHeart3");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.seraphicHeart4");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.holdShift");
        }
        // Shared footer, appended after either branch.
        ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }
}
