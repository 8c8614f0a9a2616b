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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** A food; eating it marks the player for good (persistent flag), which lowers their regeneration. */
public class ForbiddenFruit extends Item {
    public static final String CONSUMED_FRUIT_TAG = "ConsumedForbiddenFruit";
    public static final FoodProperties FOOD = new FoodProperties.Builder().m_38765_().m_38760_(4).m_38758_(0.6F).m_38767_();

    public static Omniconfig.PerhapsParameter regenerationSubtraction;

    static {
        onConfig(new OmniconfigWrapper("ForbiddenFruit"));
    }

    public static void onConfig(OmniconfigWrapper builder) {
        regenerationSubtraction = builder.getPerhaps("RegenerationSubtraction", 50);
    }

    public ForbiddenFruit() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41489_(FOOD));
    }

    public boolean haveConsumedFruit(Player player) {
        return SuperpositionHandler.getPersistentBoolean(player, CONSUMED_FRUIT_TAG, false);
    }

    public static void defineConsumedFruit(Player player, boolean consumed) {
        SuperpositionHandler.setPersistentBoolean(player, CONSUMED_FRUIT_TAG, consumed);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof Player player) {
            defineConsumedFruit(player, true);
        }
        return super.m_5922_(stack, level, entity);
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
