// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.items.TheInfinitum: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.items;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** A weapon for worthy ones. */
public class TheInfinitum extends Item {
    /**
     * This is built as a plain item with no attack attributes, so it hits like an empty hand,
     * unlike the real weapon with its high damage.
     */
    public TheInfinitum() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    /** Each line is its own call: the mod's mixin hooks in after the tenth two-argument call (a void line). */
    @Override
    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.theInfinitum1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.theInfinitum2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.theInfinitum3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.theInfinitum4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.theInfinitum5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.theInfinitum6");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.theInfinitum7");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.theInfinitum8");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.holdShift");
        }
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.indicateWorthyOnesOnly(list);
    }
}
