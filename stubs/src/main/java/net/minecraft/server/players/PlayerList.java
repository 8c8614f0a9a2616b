// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: holds only the members this mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;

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

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return Collections.unmodifiableList(players);
    }

    public List<ServerPlayer> getPlayers() {
        return m_11314_();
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
}
