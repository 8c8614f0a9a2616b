// Stand-in for Minecraft's net.minecraft.core.dispenser.DispenseItemBehavior: holds only the members this mod calls.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

/** What a dispenser at a position does with a stack; returns what stays in the dispenser. */
@FunctionalInterface
public interface DispenseItemBehavior {
    ItemStack dispense(BlockPos dispenserPos, ItemStack stack);
}
