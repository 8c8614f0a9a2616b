// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.items.TheTwist: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.items;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** A weapon for cursed ones. */
public class TheTwist extends Item {
    /**
     * These fixed bonuses feed only the tooltip text: nothing in this class adds boss damage or
     * knockback, unlike the real weapon, which applies them on hit.
     */
    public static final int BOSS_DAMAGE_BONUS = 300;
    public static final int KNOCKBACK_BONUS = 200;

    public TheTwist() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    /** The mod's mixin hooks in after the second call to the four-argument addLocalizedString. */
    @Override
    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.theTwist1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.theTwist2", ChatFormatting.GOLD, BOSS_DAMAGE_BONUS + "%");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.theTwist3", ChatFormatting.GOLD, KNOCKBACK_BONUS + "%");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.theTwist4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.theTwist5");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.holdShift");
        }
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.indicateCursedOnesOnly(list);
    }
}
