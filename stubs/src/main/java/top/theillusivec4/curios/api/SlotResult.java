// Stand-in for Curios's top.theillusivec4.curios.api.SlotResult: holds only the members this mod calls.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

/** A worn stack found by a search, with the slot it sits in. */
public record SlotResult(SlotContext slotContext, ItemStack stack) {
}
