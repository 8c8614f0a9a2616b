// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: an open container screen's state.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private ItemStack carried = ItemStack.f_41583_;

    /** getCarried: the stack on the mouse cursor */
    public ItemStack m_142621_() { return carried; }

    /** setCarried */
    public void m_142503_(ItemStack stack) { this.carried = stack; }
}
