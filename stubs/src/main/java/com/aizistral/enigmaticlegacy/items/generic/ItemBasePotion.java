// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.items.generic.ItemBasePotion: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.items.generic;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * A drinkable item: use starts drinking when canDrink allows it; when drinking finishes,
 * onConsumed runs and one potion is used up (not in creative mode).
 */
public abstract class ItemBasePotion extends Item {

    public ItemBasePotion(Item.Properties properties) {
        super(properties);
    }

    public abstract void onConsumed(Level level, Player player, ItemStack potion);

    public abstract boolean canDrink(Level level, Player player, ItemStack potion);

    /** The creative tab this potion is listed in; null for none. */
    public CreativeModeTab getCreativeTab() {
        return null;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (this.canDrink(level, player, stack)) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof Player player) {
            this.onConsumed(level, player, stack);
            if (!player.m_7500_()) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }
}
