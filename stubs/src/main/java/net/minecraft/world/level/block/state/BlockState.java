// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: holds only the members this mod calls.
package net.minecraft.world.level.block.state;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The state of a block at a position (here: just its block). */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** isAir */
    public boolean m_60795_() {
        return block.isAir();
    }

    /** is(block) */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** getDestroySpeed */
    public float m_60800_(Level level, BlockPos pos) {
        return block.getDestroySpeed();
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return block.hasCollision() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    public boolean isBed(Level level, BlockPos pos, @Nullable Entity sleeper) {
        return block instanceof BedBlock;
    }

    @Override
    public String toString() {
        return "BlockState{" + block + "}";
    }
}
