// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu: holds only the members this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

/** The player's own inventory screen, open by default. */
public class InventoryMenu extends AbstractContainerMenu {

    public InventoryMenu(Player owner) {
    }
}
