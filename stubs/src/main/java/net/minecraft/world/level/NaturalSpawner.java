// Stand-in for Minecraft's net.minecraft.world.level.NaturalSpawner (the mod does not import it): the world's
// natural spawning of mobs, reduced to spawning one given mob at a place.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

public final class NaturalSpawner {
    private NaturalSpawner() {
    }

    /**
     * A natural spawn of the mob at x, y, z: the mob is placed, its spawn is finalized (MobSpawnEvent.FinalizeSpawn,
     * which may cancel it) and, unless cancelled, it joins the level. True when it joined.
     */
    public static boolean spawnNaturally(ServerLevel level, Mob mob, double x, double y, double z) {
        mob.m_6027_(x, y, z);
        if (!mob.finalizeSpawn(MobSpawnType.NATURAL)) {
            return false;
        }
        return level.m_7967_(mob);
    }
}
