// Stand-in for Curios's top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler: holds only the members this mod calls.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

/** The stacks of one slot type; its size follows the slot count of its ICurioStacksHandler. */
public interface IDynamicStackHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Puts the stack in the slot as is (no canEquip check), taking off the old stack's modifiers and applying the new one's. */
    void setStackInSlot(int slot, ItemStack stack);

    /** Takes up to amount items out of the slot; with simulate the slot is left unchanged. */
    ItemStack extractItem(int slot, int amount, boolean simulate);
}
