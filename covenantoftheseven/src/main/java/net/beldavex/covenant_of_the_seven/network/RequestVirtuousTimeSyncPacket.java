/*
 * A client-to-server message that, per ClientTest, the client sends when a listed item is hovered.
 * The handler replies to the sender through ModMessages.sendToPlayer.
 */
package net.beldavex.covenant_of_the_seven.network;

import java.util.function.Supplier;

import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Has no payload. The server answers the sender with its current virtuous fraction.
 */
public class RequestVirtuousTimeSyncPacket {

    public RequestVirtuousTimeSyncPacket() {
    }

    /**
     * Reads nothing, which matches toBytes writing nothing.
     */
    public RequestVirtuousTimeSyncPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // No sender means no player to answer, so no reply is sent.
            if (player == null) {
                return;
            }
            // Runs inside the enqueued work, so the fraction is read on the main thread.
            ModMessages.sendToPlayer(new VirtuousTimeSyncPacket(ModUtils.getVirtuousFraction(player)), player);
        });
        context.setPacketHandled(true);
    }
}
