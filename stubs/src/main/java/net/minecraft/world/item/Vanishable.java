// Stand-in for Minecraft's net.minecraft.world.item.Vanishable: holds only the members this mod calls.
package net.minecraft.world.item;

/** Marker: items that the curse of vanishing may be applied to. */
public interface Vanishable {
}
