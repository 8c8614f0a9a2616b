// Stand-in for Blood Magic's wayoftime.bloodmagic.common.tile.TileAltar: holds only the members this mod calls.
package wayoftime.bloodmagic.common.tile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** The Blood Altar block entity (only its kind is read). */
public class TileAltar extends BlockEntity {
    public TileAltar(BlockPos pos) {
        super(pos);
    }
}
