// Stand-in for Minecraft's net.minecraft.world.item.enchantment.DigDurabilityEnchantment: holds only the members this mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

/** Unbreaking: fits anything that takes damage. */
public class DigDurabilityEnchantment extends Enchantment {
    @Override
    public boolean canEnchant(ItemStack stack) {
        return stack.m_41763_();
    }
}
