// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment: holds only the members this mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    /** Whether this enchantment fits the stack. */
    public abstract boolean canEnchant(ItemStack stack);
}
