// Stand-in for Minecraft's net.minecraft.core.Direction: holds only the members this mod calls (the side argument of capabilities).
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
