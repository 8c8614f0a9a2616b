// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: holds only the members this mod calls.
package net.minecraft.world.phys.shapes;

/** A block's collision shape; here either nothing or the full block. */
public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(true);
    public static final VoxelShape BLOCK = new VoxelShape(false);

    private final boolean empty;

    private VoxelShape(boolean empty) {
        this.empty = empty;
    }

    /** isEmpty */
    public boolean m_83281_() {
        return empty;
    }
}
