// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.entities.PermanentItemEntity: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.entities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped item tied to an owner (the player it was dropped for). */
public class PermanentItemEntity extends ItemEntity {
    @Nullable
    private UUID ownerId;

    public PermanentItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level, x, y, z, stack);
    }

    public void setOwnerId(@Nullable UUID ownerId) {
        this.ownerId = ownerId;
    }

    @Nullable
    public UUID getOwnerId() {
        return this.ownerId;
    }
}
