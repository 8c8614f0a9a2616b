// Stand-in for Minecraft Forge's net.minecraftforge.event.entity.living.MobSpawnEvent: holds only the members this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.eventbus.api.Cancelable;

public class MobSpawnEvent extends LivingEvent {
    private final Mob mob;

    public MobSpawnEvent(Mob mob) {
        super(mob);
        this.mob = mob;
    }

    @Override
    public Mob getEntity() {
        return mob;
    }

    // Posted before a spawned mob is finalized; cancelling skips finalizing, spawnCancelled keeps the mob out of the level.
    @Cancelable
    public static class FinalizeSpawn extends MobSpawnEvent {
        private final MobSpawnType spawnType;
        private boolean spawnCancelled;

        public FinalizeSpawn(Mob mob, MobSpawnType spawnType) {
            super(mob);
            this.spawnType = spawnType;
        }

        public MobSpawnType getSpawnType() {
            return spawnType;
        }

        public boolean isSpawnCancelled() {
            return spawnCancelled;
        }

        public void setSpawnCancelled(boolean cancel) {
            this.spawnCancelled = cancel;
        }
    }
}
