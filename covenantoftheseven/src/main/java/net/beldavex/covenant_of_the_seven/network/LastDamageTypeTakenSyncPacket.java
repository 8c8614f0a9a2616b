/*
 * Sends the name of the last damage type taken as a string to the client, where the queued work
 * stores it in ClientResourceData.
 */
package net.beldavex.covenant_of_the_seven.network;

import java.util.function.Supplier;

import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class LastDamageTypeTakenSyncPacket {
    private final String lastDamageTypeTaken;

    public LastDamageTypeTakenSyncPacket(String lastDamageTypeTaken) {
        // Null is turned into an empty string, so toBytes never receives null.
        this.lastDamageTypeTaken = lastDamageTypeTaken != null ? lastDamageTypeTaken : "";
    }

    public LastDamageTypeTakenSyncPacket(FriendlyByteBuf buf) {
        // Reads with m_130277_ what toBytes writes with m_130070_, so the two calls must stay
        // paired.
        this.lastDamageTypeTaken = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(lastDamageTypeTaken);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ClientResourceData.setLastDamageTypeTaken(lastDamageTypeTaken);
        });
        context.setPacketHandled(true);
    }
}
