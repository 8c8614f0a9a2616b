// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.handlers;

import com.aizistral.enigmaticlegacy.api.items.ICursed;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** Curio, inventory and persistent-data queries about a player, read through the Curios API. */
public class SuperpositionHandler {
    /** Persistent counters of ticks played and ticks played wearing the cursed ring. */
    public static final String TOTAL_TICKS = "ELTotalTicks";
    public static final String CURSED_TICKS = "ELCursedRingTicks";
    /** Share of the play time with the cursed ring on that makes a player worthy (the stand-in's own choice). */
    public static final double WORTHY_FRACTION = 0.995;

    static {
        // Play time is counted once per player tick on the server side.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.PlayerTickEvent.class, event -> {
            if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
                countPlayTime(event.player);
            }
        });
    }

    private static List<SlotResult> findCurios(LivingEntity entity, Item item) {
        return CuriosApi.getCuriosInventory(entity)
                .map(handler -> handler.findCurios(item))
                .orElse(Collections.emptyList());
    }

    /** The first worn stack of the item, or null when none is worn. */
    @Nullable
    public static ItemStack getCurioStack(LivingEntity entity, Item item) {
        List<SlotResult> results = findCurios(entity, item);
        return results.isEmpty() ? null : results.get(0).stack();
    }

    public static boolean hasCurio(LivingEntity entity, Item item) {
        return getCurioStack(entity, item) != null;
    }

    /** True when the item is anywhere in the player's inventory. */
    public static boolean hasItem(Player player, Item item) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                return true;
            }
        }
        return false;
    }

    /** Empties the first curio slot holding the item. */
    public static void destroyCurio(LivingEntity entity, Item item) {
        CuriosApi.getCuriosInventory(entity).ifPresent(handler -> {
            List<SlotResult> results = handler.findCurios(item);
            if (!results.isEmpty()) {
                SlotResult result = results.get(0);
                handler.getStacksHandler(result.slotContext().identifier()).ifPresent(stacksHandler ->
                        stacksHandler.getStacks().setStackInSlot(result.slotContext().index(), ItemStack.f_41583_));
            }
        });
    }

    /** The number of worn curios that carry a curse. */
    public static int getCurseAmount(Player player) {
        int[] amount = {0};
        CuriosApi.getCuriosInventory(player).ifPresent(handler -> {
            for (ICurioStacksHandler stacksHandler : handler.getCurios().values()) {
                IDynamicStackHandler stacks = stacksHandler.getStacks();
                for (int slot = 0; slot < stacks.getSlots(); slot++) {
                    ItemStack stack = stacks.getStackInSlot(slot);
                    if (!stack.m_41619_() && stack.m_41720_() instanceof ICursed) {
                        amount[0]++;
                    }
                }
            }
        });
        return amount[0];
    }

    /** Counts one tick of play time, and of cursed-ring time when the ring is worn. */
    public static void countPlayTime(Player player) {
        CompoundTag data = player.getPersistentData();
        data.m_128405_(TOTAL_TICKS, data.m_128451_(TOTAL_TICKS) + 1);
        if (hasCurio(player, EnigmaticItems.CURSED_RING)) {
            data.m_128405_(CURSED_TICKS, data.m_128451_(CURSED_TICKS) + 1);
        }
    }

    /** A cursed-ring wearer who has worn it for at least WORTHY_FRACTION of the counted time. */
    public static boolean isTheWorthyOne(Player player) {
        if (!hasCurio(player, EnigmaticItems.CURSED_RING)) {
            return false;
        }
        int total = getPersistentInteger(player, TOTAL_TICKS, 0);
        int cursed = getPersistentInteger(player, CURSED_TICKS, 0);
        return total > 0 && (double) cursed / total >= WORTHY_FRACTION;
    }

    /** Bound relics come off only in creative mode. */
    public static boolean canUnequipBoundRelics(Player player) {
        return player.m_7500_();
    }

    public static int getPersistentInteger(Player player, String key, int defaultValue) {
        CompoundTag data = player.getPersistentData();
        return data.m_128441_(key) ? data.m_128451_(key) : defaultValue;
    }

    public static boolean getPersistentBoolean(Player player, String key, boolean defaultValue) {
        CompoundTag data = player.getPersistentData();
        return data.m_128441_(key) ? data.m_128471_(key) : defaultValue;
    }

    public static void setPersistentBoolean(Player player, String key, boolean value) {
        player.getPersistentData().m_128379_(key, value);
    }

    private static final String OBSCURE_GLYPHS = "ᚠᚢᚦᚨᚱᚲᚷᚹᚺᚾᛁᛃᛇᛈᛉᛊᛏᛒᛖᛗᛚᛜᛞᛟ";

    /** Replaces every visible character with a rune picked by the character, keeping spaces. */
    public static String obscureString(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            builder.append(Character.isWhitespace(c) ? c : OBSCURE_GLYPHS.charAt(c % OBSCURE_GLYPHS.length()));
        }
        return builder.toString();
    }
}
