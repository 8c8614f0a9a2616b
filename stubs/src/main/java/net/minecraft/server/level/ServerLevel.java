// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: holds only the members this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The server side of a dimension: its server, its spawn point, and a record of particles sent. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<SentParticles> sentParticles = new ArrayList<>();
    /**
     * Fixed at (0, 64, 0) with angle 0, and no method here changes them, while the game reads the
     * spawn point from the level's saved data.
     */
    private BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);
    private float sharedSpawnAngle;

    /** One sendParticles call. */
    public record SentParticles(ParticleOptions type, double x, double y, double z, int count,
                                double xDist, double yDist, double zDist, double speed) {
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() {
        return sharedSpawnPos;
    }

    /** getSharedSpawnAngle */
    public float m_220361_() {
        return sharedSpawnAngle;
    }

    /** getEntity(uuid) */
    @Nullable
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : getEntities()) {
            if (entity.m_20148_().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    /** sendParticles: recorded; returns the number of players it was sent to. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double xDist, double yDist, double zDist, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
        // Counts every player in the level and sends nothing; the game sends the particles only to
        // players close enough and returns how many of them received them.
        return players().size();
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        return m_8767_(type, x, y, z, count, xDist, yDist, zDist, speed);
    }
}
