// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt: holds only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * A lightning strike. On its first tick a bolt that is not visual-only hurts every living entity
 * within 3 blocks by 5 and sets it on fire; the bolt is gone after 2 ticks.
 */
public class LightningBolt extends Entity {
    private boolean visualOnly;
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    /** setVisualOnly */
    public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }

    @Override
    public void tick() {
        super.tick();
        if (f_19797_ == 1 && !visualOnly && !m_9236_().f_46443_) {
            for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(3.0), LivingEntity::m_6084_)) {
                target.setOnFire(true);
                target.m_6469_(m_269291_().lightningBolt(), 5.0F);
            }
        }
        if (--life <= 0) m_146870_();
    }
}
