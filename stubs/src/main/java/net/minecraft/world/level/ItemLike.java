// Stand-in for Minecraft's net.minecraft.world.level.ItemLike: holds only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item (an Item itself, a Block through its BlockItem). */
public interface ItemLike {
    Item m_5456_();

    default Item asItem() {
        return m_5456_();
    }
}
