// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.items.RedemptionPotion: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.items;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.items.generic.ItemBasePotion;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** A potion that undoes the forbidden fruit: drinkable only after eating it, and clears that mark. */
public class RedemptionPotion extends ItemBasePotion {
    public RedemptionPotion() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    @Override
    public boolean canDrink(Level level, Player player, ItemStack potion) {
        return EnigmaticItems.FORBIDDEN_FRUIT.haveConsumedFruit(player);
    }

    @Override
    public void onConsumed(Level level, Player player, ItemStack potion) {
        ForbiddenFruit.defineConsumedFruit(player, false);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.redemptionPotion1");
    }
}
