/*
 * Sends the medallion on/off flag to the client, which stores it in ClientResourceData;
 * MedallionKeyPacket sends one after each toggle. The encoding is a single boolean, written by
 * toBytes and read back by the buffer constructor in the same order.
 */
package net.beldavex.covenant_of_the_seven.network;

import java.util.function.Supplier;

import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class MedallionStatusSyncPacket {
    private final boolean medallionStatus;

    public MedallionStatusSyncPacket(boolean medallionStatus) {
        this.medallionStatus = medallionStatus;
    }

    public MedallionStatusSyncPacket(FriendlyByteBuf buf) {
        this.medallionStatus = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(medallionStatus);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // Update client with received data
            ClientResourceData.setMedallionStatus(medallionStatus);
        });
        context.setPacketHandled(true);
    }
}
