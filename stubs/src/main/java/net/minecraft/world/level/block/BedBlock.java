// Stand-in for Minecraft's net.minecraft.world.level.block.BedBlock: holds only the members this mod calls.
package net.minecraft.world.level.block;

/** A bed: a respawn point in dimensions where beds work. */
public class BedBlock extends Block {
    public BedBlock() {
        super(false, true, 0.2F);
    }
}
