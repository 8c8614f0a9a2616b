// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: holds only the members this mod calls.
package net.minecraft.client.player;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The player on the client: its movement input and HUD values. The game keeps the client's copy of
 * the held and worn items and the game mode in step with the server; here the client copy reads them
 * from the server player it stands for (curios follow by the shared UUID). Its level, position and
 * food follow the server player on each client tick (see follow).
 */
public class LocalPlayer extends Player {
    /** input */
    public final Input f_108618_ = new Input();
    private float jumpRidingScale;
    @Nullable
    private final Player server;

    public LocalPlayer(Level level, String name, @Nullable Player server) {
        super(level, name);
        this.server = server;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return server != null ? server.m_6844_(slot) : super.m_6844_(slot);
    }

    @Override
    public boolean m_7500_() {
        return server != null ? server.m_7500_() : super.m_7500_();
    }

    @Override
    public boolean m_5833_() {
        return server != null ? server.m_5833_() : super.m_5833_();
    }

    /** The server player this client copy stands for; null for none. */
    @Nullable
    public Player serverPlayer() { return server; }

    /** Takes what the server sent about its player: the client level it is now in, its position and its food. */
    public void follow(Level clientLevel) {
        setLevel(clientLevel);
        m_6027_(server.m_20185_(), server.m_20186_(), server.m_20189_());
        m_36324_().m_38705_(server.m_36324_().m_38702_());
        m_36324_().m_38717_(server.m_36324_().m_38722_());
    }

    /** getJumpRidingScale: the charge of a ridden mount's jump, 0 when not charging */
    public float m_108634_() { return jumpRidingScale; }
}
