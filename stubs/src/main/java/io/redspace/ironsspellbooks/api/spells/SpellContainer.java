// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.spells.SpellContainer: the ISpellContainer that the stand-in reads from and writes to a stack's NBT.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** NBT: "ISB_spell_count" (int), "ISB_must_equip" (boolean), "ISB_spell_<i>" (spell id) and "ISB_level_<i>" (int). */
public class SpellContainer implements ISpellContainer {
    static final String COUNT_KEY = "ISB_spell_count";
    private static final String MUST_EQUIP_KEY = "ISB_must_equip";

    private final ItemStack stack;

    public SpellContainer(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public int getActiveSpellCount() {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(COUNT_KEY);
    }

    @Override
    public SpellData getSpellAtIndex(int index) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || index < 0 || index >= getActiveSpellCount()) {
            return null;
        }
        AbstractSpell spell = SpellRegistry.getSpell(tag.m_128461_("ISB_spell_" + index));
        return spell == null ? null : new SpellData(spell, tag.m_128451_("ISB_level_" + index));
    }

    @Override
    public boolean mustEquip() {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(MUST_EQUIP_KEY);
    }

    /** Adds a spell at the next index and makes the stack a spell container. */
    public SpellContainer addSpell(AbstractSpell spell, int level) {
        CompoundTag tag = stack.m_41784_();
        int count = tag.m_128451_(COUNT_KEY);
        tag.m_128359_("ISB_spell_" + count, spell.getSpellId());
        tag.m_128405_("ISB_level_" + count, level);
        tag.m_128405_(COUNT_KEY, count + 1);
        return this;
    }
}
