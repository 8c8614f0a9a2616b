// Stand-in for Nature's Aura's de.ellpeck.naturesaura.blocks.tiles.BlockEntityNatureAltar: holds only the members this mod calls.
package de.ellpeck.naturesaura.blocks.tiles;

import de.ellpeck.naturesaura.api.aura.container.BasicAuraContainer;
import de.ellpeck.naturesaura.api.aura.container.IAuraContainer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** The Nature's Altar block entity: holds an aura container. */
public class BlockEntityNatureAltar extends BlockEntity {
    public static final int CAPACITY = 500000;

    private final BasicAuraContainer container = new BasicAuraContainer(CAPACITY);

    public BlockEntityNatureAltar(BlockPos pos) {
        super(pos);
    }

    public IAuraContainer getAuraContainer() {
        return container;
    }
}
