// Stand-in for Blood Magic's wayoftime.bloodmagic.ritual.IMasterRitualStone: holds only the members this mod calls.
package wayoftime.bloodmagic.ritual;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** The master stone a ritual runs at. */
public interface IMasterRitualStone {
    Level getWorldObj();

    /** UUID of the player who owns the stone. */
    UUID getOwner();

    BlockPos getMasterBlockPos();
}
