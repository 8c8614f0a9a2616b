// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.item.CastingItem: holds only the members this mod calls.
package io.redspace.ironsspellbooks.item;

import net.minecraft.world.item.Item;

/** An item (staff, wand) held to cast spells. */
public class CastingItem extends Item {
    public CastingItem(Item.Properties properties) {
        super(properties);
    }
}
