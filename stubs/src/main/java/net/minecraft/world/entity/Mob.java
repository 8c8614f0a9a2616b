// Stand-in for Minecraft's net.minecraft.world.entity.Mob: holds only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

/** A mob with a target and AI switches; no AI runs in this stand-in. */
public class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean noAi;
    private boolean aggressive;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** setTarget: posts LivingChangeTargetEvent (cancel keeps the old target; the new one may be changed). */
    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }
    public void setTarget(LivingEntity newTarget) { m_6710_(newTarget); }

    /** getTarget */
    public LivingEntity m_5448_() { return target; }

    /** setNoAi */
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public boolean m_21525_() { return noAi; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("NoAI", noAi);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        noAi = tag.getBoolean("NoAI");
    }

    /** setAggressive */
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }

    /**
     * The spawn check the game runs before a mob joins the level: posts
     * MobSpawnEvent.FinalizeSpawn and answers whether the spawn may go on. Cancelling the event
     * only skips the finalizing (nothing to set up in this plain world); setSpawnCancelled keeps
     * the mob out.
     */
    public boolean finalizeSpawn(MobSpawnType spawnType) {
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(this, spawnType);
        MinecraftForge.EVENT_BUS.post(event);
        return !event.isSpawnCancelled();
    }
}
