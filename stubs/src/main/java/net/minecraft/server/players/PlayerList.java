// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: holds only the members this mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The players logged in to the server. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
    }

    /** getPlayer(uuid) */
    @Nullable
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        return m_11259_(uuid);
    }

    /** getPlayerByName (case-insensitive, like the game) */
    @Nullable
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) {
            if (player.m_7755_().getString().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        return m_11255_(name);
    }

    /**
     * respawn after death: the server replaces the player with a new one of the same name and id.
     * What is under PlayerPersisted carries over, the old player's capabilities are invalidated,
     * and PlayerEvent.Clone lets mods copy the rest.
     */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerLevel level = old.m_284548_();
        ServerPlayer player = new ServerPlayer(old.f_8924_, level, old.getScoreboardName());
        player.getPersistentData().put(Player.PERSISTED_NBT_TAG, old.getPersistentData().getCompound(Player.PERSISTED_NBT_TAG).copy());
        old.invalidateCaps();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        players.set(players.indexOf(old), player);
        old.m_146870_();
        level.addFreshEntity(player);
        return player;
    }
}
