// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult: holds only the members this mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;

    public BlockHitResult(Vec3 location, BlockPos pos) {
        super(location);
        this.pos = pos;
    }

    /** getBlockPos */
    public BlockPos m_82425_() { return pos; }
}
