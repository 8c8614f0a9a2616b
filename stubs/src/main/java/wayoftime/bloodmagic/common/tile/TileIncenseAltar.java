// Stand-in for Blood Magic's wayoftime.bloodmagic.common.tile.TileIncenseAltar: holds only the members this mod calls.
package wayoftime.bloodmagic.common.tile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** The Incense Altar block entity (only its kind is read). */
public class TileIncenseAltar extends BlockEntity {
    public TileIncenseAltar(BlockPos pos) {
        super(pos);
    }
}
