// Stand-in for Minecraft Forge's net.minecraftforge.event.entity.living.LivingHealEvent: holds only the members this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

// Posted before an entity heals; cancelling stops the heal.
@Cancelable
public class LivingHealEvent extends LivingEvent {
    private final float amount;

    public LivingHealEvent(LivingEntity entity, float amount) {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }
}
