// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: a player's connection.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;

/** Keeps what is sent to the player; action-bar text is also printed like a chat line. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private final List<Object> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** send */
    public void m_9829_(Object packet) {
        sent.add(packet);
        if (packet instanceof ClientboundSetActionBarTextPacket actionBar) {
            System.out.println("[" + player.getScoreboardName() + "] (action bar) " + actionBar.text().getString());
        }
    }

    public List<Object> getSentPackets() { return Collections.unmodifiableList(sent); }
}
