// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag: holds only the members this mod calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
}
