/*
 * Carries the current LP as one int: toBytes writes it, the buffer constructor reads it back, and
 * handle stores it in ClientResourceData.
 */
package net.beldavex.covenant_of_the_seven.network;

import java.util.function.Supplier;

import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class CurrentLPSyncPacket {
    private final int currentLP;

    public CurrentLPSyncPacket(int currentLP) {
        this.currentLP = currentLP;
    }

    public CurrentLPSyncPacket(FriendlyByteBuf buf) {
        // Must read exactly the one int that toBytes writes, in the same order.
        this.currentLP = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(currentLP);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Forge calls handle on the network thread, so the store is queued to run on the main game
        // thread.
        context.enqueueWork(() -> {
            // Update client with received data
            ClientResourceData.setCurrentLP(currentLP);
        });
        context.setPacketHandled(true);
    }
}
