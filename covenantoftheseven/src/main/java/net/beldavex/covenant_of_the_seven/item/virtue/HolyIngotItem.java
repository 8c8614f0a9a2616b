/*
 * A material item marked with IVirtue that applies Rarity.EPIC, 8 and m_41486_() to its
 * properties; its only behaviour is a fixed two-line tooltip.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class HolyIngotItem  extends Item implements IVirtue {

    public HolyIngotItem(Properties pProperties) {
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(8).m_41486_());
    }

    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> tooltip, @NotNull TooltipFlag flagIn) {
            // There is no Screen.m_96638_() check here, so the same two blessedOnesOnly lines
            // appear in every tooltip, with no spacer before them.
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }
}
