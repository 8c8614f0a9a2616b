/*
 * Sends the maximum LP as a single int; decoding mirrors toBytes, and handle passes the value to
 * ClientResourceData.setMaxLP.
 */
package net.beldavex.covenant_of_the_seven.network;

import java.util.function.Supplier;

import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class MaxLPSyncPacket {
    private final int maxLP;

    public MaxLPSyncPacket(int maxLP) {
        this.maxLP = maxLP;
    }

    public MaxLPSyncPacket(FriendlyByteBuf buf) {
        // Reads the one int written by toBytes, so any change to the wire format must change both.
        this.maxLP = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(maxLP);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The setter is queued to the main thread because packet handlers run on the network
        // thread.
        context.enqueueWork(() -> {
            // Update client with received data
            ClientResourceData.setMaxLP(maxLP);
        });
        context.setPacketHandled(true);
    }
}
