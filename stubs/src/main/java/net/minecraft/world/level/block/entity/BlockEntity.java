// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity: holds only the members this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** Data kept for one block position (altars, converters...). */
public class BlockEntity {
    private final BlockPos worldPosition;

    public BlockEntity(BlockPos pos) {
        this.worldPosition = pos;
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return worldPosition;
    }

    /** The block entity's ticker, run once per level tick (does nothing for block entities that do not tick). */
    public void tick() {
    }
}
