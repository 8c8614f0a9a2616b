// Stand-in for Minecraft's net.minecraft.world.item.UseAnim: holds only the members this mod calls.
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    EAT,
    DRINK,
    BLOCK,
    BOW
}
