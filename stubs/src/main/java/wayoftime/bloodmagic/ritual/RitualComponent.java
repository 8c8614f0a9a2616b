// Stand-in for Blood Magic's wayoftime.bloodmagic.ritual.RitualComponent: holds only the members this mod calls.
package wayoftime.bloodmagic.ritual;

import net.minecraft.core.BlockPos;

/** One ritual stone of a layout: its offset from the master stone and its rune type. */
public class RitualComponent {
    private final BlockPos offset;
    private final EnumRuneType runeType;

    public RitualComponent(BlockPos offset, EnumRuneType runeType) {
        this.offset = offset;
        this.runeType = runeType;
    }

    public BlockPos getOffset() {
        return offset;
    }

    public EnumRuneType getRuneType() {
        return runeType;
    }
}
