/*
 * Sends one double to the client, where handle queues ClientResourceData.setVirtuousTimePercentage
 * with it. The value is written with writeDouble and read back with readDouble, so sender and
 * receiver agree on eight bytes per packet.
 */
package net.beldavex.covenant_of_the_seven.network;

import java.util.function.Supplier;

import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class VirtuousTimeSyncPacket {
    private final double virtuousTime;

    public VirtuousTimeSyncPacket(double virtuousTime) {
        this.virtuousTime = virtuousTime;
    }

    public VirtuousTimeSyncPacket(FriendlyByteBuf buf) {
        this.virtuousTime = buf.readDouble();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(virtuousTime);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // Update client with received data
            ClientResourceData.setVirtuousTimePercentage(virtuousTime);
        });
        context.setPacketHandled(true);
    }
}
