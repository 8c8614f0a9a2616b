// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: holds only the members this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The server's player. Messages sent to it (sendSystemMessage, displayClientMessage) are printed
 * as "[name] text" and kept, so the console and tests see what the player is told.
 */
public class ServerPlayer extends Player {
    /** server, connection */
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_;
    /** gameMode: carries out item use */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);

    private final List<Component> messages = new ArrayList<>();
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private BlockPos respawnPosition;
    private float respawnAngle;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    // --- messages ---

    public void sendSystemMessage(Component message, boolean actionBar) {
        messages.add(message);
        System.out.println("[" + getScoreboardName() + "] " + (actionBar ? "(action bar) " : "") + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) { sendSystemMessage(message, actionBar); }

    /** Every message this player was sent, oldest first. */
    public List<Component> getMessages() { return Collections.unmodifiableList(messages); }

    public Component getLastMessage() { return messages.isEmpty() ? null : messages.get(messages.size() - 1); }

    // --- respawn point and teleport ---

    /** getRespawnPosition; null when none is set */
    public BlockPos m_8961_() { return respawnPosition; }
    /** getRespawnAngle */
    public float m_8962_() { return respawnAngle; }
    /** getRespawnDimension */
    public ResourceKey<Level> m_8963_() { return respawnDimension; }

    /** setRespawnPosition */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        this.respawnDimension = pos == null ? Level.f_46428_ : dimension;
        this.respawnPosition = pos;
        this.respawnAngle = pos == null ? 0.0F : angle;
    }

    /** teleportTo: moves to the level (changing dimension if needed), position and rotation. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            m_9236_().removeEntity(this);
            setLevel(level);
            level.m_7967_(this);
        }
        m_6027_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }
}
