// Stand-in for Minecraft's net.minecraft.world.item.ArmorItem: holds only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.dispenser.DispenseItemBehavior;

public class ArmorItem extends Item {
    /** The dispenser behaviour of armor (equip on the entity in front); only registered here. */
    public static final DispenseItemBehavior f_40376_ = (source, stack) -> stack;

    public ArmorItem(Properties properties) {
        super(properties);
    }
}
