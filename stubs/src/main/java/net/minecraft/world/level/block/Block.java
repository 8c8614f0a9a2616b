// Stand-in for Minecraft's net.minecraft.world.level.block.Block: holds only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

/** A block type: whether it is air, whether it collides, how hard it is to break, and its item. */
public class Block implements ItemLike {
    private final boolean air;
    private final boolean hasCollision;
    private final float destroySpeed;
    private final BlockState defaultState;
    private Item item;

    public Block(boolean air, boolean hasCollision, float destroySpeed) {
        this.air = air;
        this.hasCollision = hasCollision;
        this.destroySpeed = destroySpeed;
        this.defaultState = new BlockState(this);
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return defaultState;
    }

    public boolean isAir() {
        return air;
    }

    public boolean hasCollision() {
        return hasCollision;
    }

    public float getDestroySpeed() {
        return destroySpeed;
    }

    /** Set by the BlockItem made for this block. */
    public void setItem(Item item) {
        this.item = item;
    }

    /** asItem: the block's item, air when it has none. */
    @Override
    public Item m_5456_() {
        return item == null ? Items.f_41852_ : item;
    }
}
