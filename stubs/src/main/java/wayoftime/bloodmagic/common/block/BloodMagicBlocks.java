// Stand-in for Blood Magic's ritual blocks: the master ritual stone and one ritual stone per rune type.
package wayoftime.bloodmagic.common.block;

import java.util.EnumMap;
import java.util.Map;


import net.minecraft.world.level.block.Block;
import wayoftime.bloodmagic.ritual.EnumRuneType;

public final class BloodMagicBlocks {
    /** The stone a ritual runs at (it holds a TileMasterRitualStone). */
    public static final Block MASTER_RITUAL_STONE = new Block(false, true, 2.0F);
    private static final Map<EnumRuneType, Block> RITUAL_STONES = new EnumMap<>(EnumRuneType.class);

    static {
        for (EnumRuneType rune : EnumRuneType.values()) {
            RITUAL_STONES.put(rune, new Block(false, true, 2.0F));
        }
    }

    private BloodMagicBlocks() {
    }

    /** The ritual stone inscribed with the rune. */
    public static Block ritualStone(EnumRuneType rune) {
        return RITUAL_STONES.get(rune);
    }
}
