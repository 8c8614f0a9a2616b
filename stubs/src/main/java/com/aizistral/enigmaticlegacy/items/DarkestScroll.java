// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.items.DarkestScroll: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.items;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/** A curio scroll. */
public class DarkestScroll extends Item implements ICurioItem {
    public DarkestScroll() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }
}
