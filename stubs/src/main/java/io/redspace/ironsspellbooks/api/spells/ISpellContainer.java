// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.spells.ISpellContainer: holds only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** The spells an item stack holds (kept in the stack's NBT, see SpellContainer). */
public interface ISpellContainer {
    int getActiveSpellCount();

    SpellData getSpellAtIndex(int index);

    /** Whether the item must be equipped (e.g. a spell book) for its spells to be cast. */
    boolean mustEquip();

    default boolean isEmpty() {
        return getActiveSpellCount() == 0;
    }

    static boolean isSpellContainer(ItemStack stack) {
        CompoundTag tag = stack == null ? null : stack.m_41783_();
        return tag != null && tag.m_128441_(SpellContainer.COUNT_KEY);
    }

    /** The stack's container; a stack without spells gives an empty one (adding spells makes it a container). */
    static ISpellContainer get(ItemStack stack) {
        return new SpellContainer(stack);
    }
}
