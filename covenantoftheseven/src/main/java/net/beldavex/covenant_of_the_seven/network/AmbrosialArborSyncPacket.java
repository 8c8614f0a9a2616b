/*
 * Carries the ambrosial arbor status as one boolean from the server to the client, where it is
 * stored in ClientResourceData. One constructor builds the packet from a value and the other
 * decodes it with readBoolean, which mirrors the single writeBoolean in toBytes, so the two must
 * change together.
 */
package net.beldavex.covenant_of_the_seven.network;

import java.util.function.Supplier;

import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class AmbrosialArborSyncPacket {
    private final boolean ambrosialArborStatus;

    public AmbrosialArborSyncPacket(boolean ambrosialArborStatus) {
        this.ambrosialArborStatus = ambrosialArborStatus;
    }

    public AmbrosialArborSyncPacket(FriendlyByteBuf buf) {
        this.ambrosialArborStatus = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(ambrosialArborStatus);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // Update client with received data
            ClientResourceData.setAmbrosialArborStatus(ambrosialArborStatus);
        });
        // Set straight after queuing, before the queued setter has necessarily run.
        context.setPacketHandled(true);
    }
}
