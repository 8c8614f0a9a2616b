// Stand-in for Minecraft's net.minecraft.world.level.Level: holds only the members this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * One dimension: its entities, the blocks set in it (everything else is air), block light set
 * by hand, the time of day, and a record of the sounds played.
 */
public class Level {
    public static final ResourceKey<Level> f_46428_ = dimensionKey("overworld");
    public static final ResourceKey<Level> f_46429_ = dimensionKey("the_nether");
    public static final ResourceKey<Level> f_46430_ = dimensionKey("the_end");

    /** isClientSide, under both names (kept equal). */
    public final boolean isClientSide;
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, Integer> blockLight = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<PlayedSound> playedSounds = new ArrayList<>();
    private long gameTime;
    private long dayTime;
    private DamageSources damageSources;

    /** One played sound; `except` is the player who does not hear it (null: everybody). */
    public record PlayedSound(@Nullable Player except, double x, double y, double z, SoundEvent sound,
                              SoundSource source, float volume, float pitch) {
    }

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.f_46443_ = isClientSide;
    }

    private static ResourceKey<Level> dimensionKey(String path) {
        return ResourceKey.m_135785_(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }

    // ---- side, dimension, server ----

    /** isClientSide() */
    public boolean m_5776_() {
        return isClientSide;
    }

    public boolean isClientSide() {
        return m_5776_();
    }

    /** isDebug */
    public boolean m_46659_() {
        return false;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public ResourceKey<Level> dimension() {
        return m_46472_();
    }

    /** getServer: none for a client level. */
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    @Nullable
    public MinecraftServer getServer() {
        return m_7654_();
    }

    /** registryAccess */
    public RegistryAccess m_9598_() {
        return RegistryAccess.WORLD;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        if (damageSources == null) {
            damageSources = new DamageSources(m_9598_());
        }
        return damageSources;
    }

    // ---- time ----

    /** getDayTime */
    public long m_46468_() {
        return dayTime;
    }

    public long getDayTime() {
        return m_46468_();
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** One tick of time: game time and day time move on by one. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    /** A client's copy follows the server's level (single player): its time, blocks and light. */
    public void follow(Level server) {
        gameTime = server.gameTime;
        dayTime = server.dayTime;
        blocks.clear();
        blocks.putAll(server.blocks);
        blockLight.clear();
        blockLight.putAll(server.blockLight);
    }

    /** Runs each block entity's ticker (one removed by an earlier ticker in the same pass is skipped). */
    public void tickBlockEntities() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (blockEntities.get(blockEntity.m_58899_()) == blockEntity) {
                blockEntity.tick();
            }
        }
    }

    // ---- entities ----

    /** addFreshEntity: posts EntityJoinLevelEvent; a cancelled event keeps the entity out. */
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity))) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        return m_7967_(entity);
    }

    /** Takes an entity out of this level (when it changes dimension or leaves the game). */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** The entities in this level that are not removed. */
    public List<Entity> getEntities() {
        entities.removeIf(Entity::m_213877_);
        return Collections.unmodifiableList(new ArrayList<>(entities));
    }

    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    /** getEntitiesOfClass: live entities of the class whose box meets the area and that pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(area)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        return m_6443_(type, area, filter);
    }

    /** getEntitiesOfClass without a filter: spectators are left out. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, entity -> !entity.m_5833_());
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return m_45976_(type, area);
    }

    /** getNearestPlayer: the closest player within the distance (any distance if negative) that passes the filter. */
    @Nullable
    public Player m_5788_(double x, double y, double z, double distance, @Nullable Predicate<Entity> filter) {
        Player nearest = null;
        double best = -1.0;
        for (Player player : players()) {
            if (filter != null && !filter.test(player)) {
                continue;
            }
            double dx = player.m_20185_() - x;
            double dy = player.m_20186_() - y;
            double dz = player.m_20189_() - z;
            double d = dx * dx + dy * dy + dz * dz;
            if ((distance < 0.0 || d < distance * distance) && (best == -1.0 || d < best)) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    // ---- blocks and light ----

    /** getBlockState: air where nothing was set. */
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    public BlockState getBlockState(BlockPos pos) {
        return m_8055_(pos);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    /** destroyBlock: the block becomes air; false when it already was. No drops are made here. */
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        if (m_8055_(pos).m_60795_()) {
            return false;
        }
        blocks.remove(pos);
        blockEntities.remove(pos);
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return m_46961_(pos, dropBlock);
    }

    /** getBlockEntity */
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return m_7702_(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.m_58899_(), blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        blockEntities.remove(pos);
    }

    /** getMaxBuildHeight */
    public int m_151558_() {
        return 320;
    }

    /** getMinBuildHeight */
    public int m_141937_() {
        return -64;
    }

    /** canSeeSky: no colliding block at or above the position. */
    public boolean m_45527_(BlockPos pos) {
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos at = entry.getKey();
            if (at.m_123341_() == pos.m_123341_() && at.m_123343_() == pos.m_123343_() && at.m_123342_() >= pos.m_123342_()
                    && !entry.getValue().m_60812_(this, at).m_83281_()) {
                return false;
            }
        }
        return true;
    }

    public boolean canSeeSky(BlockPos pos) {
        return m_45527_(pos);
    }

    /**
     * getMaxLocalRawBrightness: the higher of the block light and the sky light. Only the
     * overworld has sky light: 15 under open sky by day (day time 0 to 12999), 4 by night.
     */
    public int m_46803_(BlockPos pos) {
        int block = blockLight.getOrDefault(pos, 0);
        int sky = 0;
        if (dimension.equals(f_46428_) && m_45527_(pos)) {
            sky = Math.floorMod(dayTime, 24000L) < 13000L ? 15 : 4;
        }
        return Math.max(block, sky);
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        return m_46803_(pos);
    }

    // ---- sounds ----

    /** playSound at a point */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, x, y, z, sound, source, volume, pitch);
    }

    /** playSound at the centre of a block */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_5594_(except, pos, sound, source, volume, pitch);
    }

    /** The sounds played in this level so far, oldest first. */
    public List<PlayedSound> getPlayedSounds() {
        return Collections.unmodifiableList(playedSounds);
    }
}
