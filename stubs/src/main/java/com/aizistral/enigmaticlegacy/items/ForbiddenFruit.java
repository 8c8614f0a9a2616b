// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.items.ForbiddenFruit: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.items;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.omniconfig.wrappers.Omniconfig;
import com.aizistral.omniconfig.wrappers.OmniconfigWrapper;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Not a food item: its own use eats it like one (32 ticks, at any food level), and finishing marks
 * the player for good (persistent flag), which lowers their regeneration; one fruit is used up (not
 * in creative mode).
 */
public class ForbiddenFruit extends Item {
    public static final String CONSUMED_FRUIT_TAG = "ConsumedForbiddenFruit";

    public static Omniconfig.PerhapsParameter regenerationSubtraction;

    static {
        onConfig(new OmniconfigWrapper("ForbiddenFruit"));
    }

    public static void onConfig(OmniconfigWrapper builder) {
        // This stub's wrapper reads no config file, so the value stays the default of 50 given
        // here, rather than a value set by the player.
        regenerationSubtraction = builder.getPerhaps("RegenerationSubtraction", 50);
    }

    public ForbiddenFruit() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    public boolean haveConsumedFruit(Player player) {
        return SuperpositionHandler.getPersistentBoolean(player, CONSUMED_FRUIT_TAG, false);
    }

    public static void defineConsumedFruit(Player player, boolean consumed) {
        SuperpositionHandler.setPersistentBoolean(player, CONSUMED_FRUIT_TAG, consumed);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof Player player) {
            // Only the persistent flag is set: nothing in this class lowers regeneration, unlike
            // the real fruit, whose penalty takes effect once this flag is set.
            defineConsumedFruit(player, true);
            if (!player.m_7500_()) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.forbiddenFruit1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.forbiddenFruit2", ChatFormatting.GOLD,
                    regenerationSubtraction + "%");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.holdShift");
        }
    }
}
