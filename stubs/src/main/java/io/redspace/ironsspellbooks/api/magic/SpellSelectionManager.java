// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.magic.SpellSelectionManager: holds only the members this mod calls.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The spells a player can pick from: those of the spell containers in the main hand, then the off hand. */
public class SpellSelectionManager {
    private final List<SpellData> spells = new ArrayList<>();

    public SpellSelectionManager(Player player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (ISpellContainer.isSpellContainer(stack)) {
                ISpellContainer container = ISpellContainer.get(stack);
                for (int i = 0; i < container.getActiveSpellCount(); i++) {
                    SpellData data = container.getSpellAtIndex(i);
                    if (data != null) {
                        spells.add(data);
                    }
                }
            }
        }
    }

    public int getSpellCount() {
        return spells.size();
    }

    /** The spell at this selection index, or null when the index is out of range. */
    public SpellData getSpellData(int index) {
        return index >= 0 && index < spells.size() ? spells.get(index) : null;
    }
}
