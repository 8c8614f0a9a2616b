// Stand-in for Minecraft Forge's net.minecraftforge.event.entity.living.LivingChangeTargetEvent: holds only the members this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

// Posted when a mob picks a new target; a handler may replace the target.
public class LivingChangeTargetEvent extends LivingEvent {
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity newTarget) {
        super(entity);
        this.newTarget = newTarget;
    }

    public LivingEntity getNewTarget() {
        return newTarget;
    }

    public void setNewTarget(LivingEntity newTarget) {
        this.newTarget = newTarget;
    }
}
