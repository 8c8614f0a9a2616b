// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.items.TwistedMirror: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.items;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/** A plain held item. */
public class TwistedMirror extends Item {
    public TwistedMirror() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }
}
