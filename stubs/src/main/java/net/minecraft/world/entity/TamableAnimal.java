// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal: holds only the members this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Animal {
    private UUID ownerId;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** isTame */
    public boolean m_21824_() { return ownerId != null; }

    /** isOwnedBy */
    public boolean m_21830_(LivingEntity entity) { return ownerId != null && ownerId.equals(entity.m_20148_()); }

    /** isAlliedTo: the owner counts as an ally */
    @Override
    public boolean m_7307_(Entity other) {
        return (other instanceof LivingEntity living && m_21830_(living)) || super.m_7307_(other);
    }
}
