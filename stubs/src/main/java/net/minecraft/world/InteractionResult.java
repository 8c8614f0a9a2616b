// Stand-in for Minecraft's net.minecraft.world.InteractionResult: holds only the members this mod calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;
}
