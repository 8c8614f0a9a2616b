// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: holds only the members this mod calls.
package net.minecraft.world.level.block;

/** Vanilla blocks the mod (and the stand-in world) name. */
public class Blocks {
    public static final Block AIR = new Block(true, false, 0.0F);
    public static final Block STONE = new Block(false, true, 1.5F);
    public static final Block RED_BED = new BedBlock();
    /** the block whose item repairs the Glacial Shield */
    public static final Block f_50568_ = new Block(false, true, 2.8F);
    /** the respawn anchor: the respawn point that counts in the nether */
    public static final Block f_50724_ = new Block(false, true, 50.0F);
}
