// Stand-in for Minecraft's net.minecraft.world.level.block.DispenserBlock: holds only the members this mod calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class DispenserBlock {
    private static final Map<Item, DispenseItemBehavior> DISPENSER_REGISTRY = new HashMap<>();

    /** registerBehavior */
    public static void m_52672_(ItemLike item, DispenseItemBehavior behavior) {
        DISPENSER_REGISTRY.put(item.m_5456_(), behavior);
    }
}
