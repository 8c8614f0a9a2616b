// Stand-in for Minecraft Forge's net.minecraftforge.event.entity.living.LivingDeathEvent: holds only the members this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

// Posted when an entity dies; cancelling keeps it alive.
@Cancelable
public class LivingDeathEvent extends LivingEvent {

    public LivingDeathEvent(LivingEntity entity, DamageSource source) {
        super(entity);
    }
}
