// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: holds only the members this mod calls.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The integrated server: three levels (overworld, nether, end), the player list, the loot tables,
 * a tick counter and the tasks queued for its thread (the thread that made it).
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final LootDataManager lootData = new LootDataManager();
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>();
    private final Thread serverThread;
    private int tickCount;

    public MinecraftServer() {
        this.serverThread = Thread.currentThread();
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_));
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public ServerLevel overworld() {
        return m_129783_();
    }

    /** getLevel(dimension) */
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return m_129880_(dimension);
    }

    public Collection<ServerLevel> getAllLevels() {
        return Collections.unmodifiableCollection(levels.values());
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    public PlayerList getPlayerList() {
        return m_6846_();
    }

    /** getLootData */
    public LootDataManager m_278653_() {
        return lootData;
    }

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    public int getTickCount() {
        return m_129921_();
    }

    /** getRunningThread */
    public Thread m_6304_() {
        return serverThread;
    }

    /** Queues a task for the server thread; it runs at the start of the next tick. */
    public void execute(Runnable task) {
        pendingTasks.add(task);
    }

    /**
     * One server tick: runs the queued tasks, advances the tick count, posts ServerTickEvent START,
     * ticks each level's time, entities and block entities, then posts ServerTickEvent END.
     */
    public void tickServer() {
        Runnable task;
        while ((task = pendingTasks.poll()) != null) {
            task.run();
        }
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) {
            level.tickTime();
            for (Entity entity : level.getEntities()) {
                entity.tick();
            }
            level.tickBlockEntities();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
