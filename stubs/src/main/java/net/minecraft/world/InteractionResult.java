// Stand-in for Minecraft's net.minecraft.world.InteractionResult: holds only the members this mod calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    /** True for SUCCESS and CONSUME: the interaction was handled. */
    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
