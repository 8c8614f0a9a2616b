// Stand-in for Nature's Aura's de.ellpeck.naturesaura.blocks.tiles.BlockEntityRFConverter: holds only the members this mod calls.
package de.ellpeck.naturesaura.blocks.tiles;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.energy.EnergyStorage;

/** The RF converter block entity: holds an energy store. */
public class BlockEntityRFConverter extends BlockEntity {
    public static final int CAPACITY = 50000;

    public final EnergyStorage storage = new EnergyStorage(CAPACITY);

    public BlockEntityRFConverter(BlockPos pos) {
        super(pos);
    }
}
