// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity: holds only the members this mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack lying in the world. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    /**
     * setDefaultPickUpDelay gives 40 ticks here, where the game gives 10.
     */
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6027_(x, y, z);
        this.item = stack;
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }
    public ItemStack getItem() { return m_32055_(); }

    /** setPickUpDelay (ticks) */
    public void m_32010_(int ticks) { this.pickupDelay = ticks; }
    /** setDefaultPickUpDelay: 40 ticks */
    public void m_32060_() { m_32010_(40); }

    @Override
    public void tick() {
        super.tick();
        // Unlike the game, 32767 also counts down, and items never despawn after 6000 ticks.
        if (pickupDelay > 0) pickupDelay--;
        if (item.m_41619_()) m_146870_();
    }

    @Override
    public String toString() { return "ItemEntity[" + item + "]"; }
}
