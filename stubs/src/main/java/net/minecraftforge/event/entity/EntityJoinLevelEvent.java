// Stand-in for Minecraft Forge's net.minecraftforge.event.entity.EntityJoinLevelEvent: holds only the members this mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;

// Posted when an entity is added to a level; cancelling keeps it out.
@Cancelable
public class EntityJoinLevelEvent extends EntityEvent {
    public EntityJoinLevelEvent(Entity entity) {
        super(entity);
    }
}
