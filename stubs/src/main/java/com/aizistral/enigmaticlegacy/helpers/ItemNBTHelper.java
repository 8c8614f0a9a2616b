// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.helpers.ItemNBTHelper: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.helpers;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** Reads values from a stack's tag, with a default when the tag or key is missing. */
public class ItemNBTHelper {

    public static boolean getBoolean(ItemStack stack, String key, boolean defaultValue) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(key) ? tag.m_128471_(key) : defaultValue;
    }

    public static String getString(ItemStack stack, String key, String defaultValue) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(key) ? tag.m_128461_(key) : defaultValue;
    }
}
