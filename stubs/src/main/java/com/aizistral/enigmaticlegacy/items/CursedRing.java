// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.items.CursedRing: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.items;

import com.aizistral.enigmaticlegacy.api.items.IBindable;
import com.aizistral.enigmaticlegacy.api.items.ICursed;
import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.omniconfig.wrappers.Omniconfig;
import com.aizistral.omniconfig.wrappers.OmniconfigWrapper;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/** The cursed ring: a bound, cursed curio whose bonuses and debuffs come from its config. */
public class CursedRing extends Item implements ICurioItem, ICursed, IBindable {
    public static Omniconfig.IntParameter fortuneBonus;
    public static Omniconfig.IntParameter lootingBonus;
    public static Omniconfig.IntParameter enchantingBonus;
    public static Omniconfig.PerhapsParameter monsterDamageDebuff;
    public static Omniconfig.PerhapsParameter armorDebuff;

    static {
        onConfig(new OmniconfigWrapper("CursedRing"));
    }

    public static void onConfig(OmniconfigWrapper builder) {
        fortuneBonus = builder.getInt("FortuneBonus", 0);
        lootingBonus = builder.getInt("LootingBonus", 0);
        enchantingBonus = builder.getInt("EnchantingBonus", 0);
        monsterDamageDebuff = builder.getPerhaps("MonsterDamageDebuff", 50);
        armorDebuff = builder.getPerhaps("ArmorDebuff", 0);
    }

    public CursedRing() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    /** Bound: only taken off when bound relics may come off. */
    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        return slotContext.entity() instanceof Player player && SuperpositionHandler.canUnequipBoundRelics(player);
    }

    @Override
    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        for (int i = 1; i <= 6; i++) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.cursedRingLore" + i);
        }
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        if (Screen.m_96638_()) {
            // These lines get no format arguments in this stub, so no configured numbers such as
            // the bonuses or debuffs appear in them, unlike Enigmatic Legacy, whose ring tooltip
            // fills its configured values into these lines.
            for (int i = 1; i <= 18; i++) {
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.cursedRing" + i);
            }
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.holdShift");
        }
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.indicateCursedOnesOnly(list);
    }
}
