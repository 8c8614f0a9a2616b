/*
 * Builds the single SimpleChannel the mod's sync packets travel on and registers ten message
 * types: seven server-to-client syncs and three client-to-server requests. Each type gets its id
 * from a shared counter, so the order of the messageBuilder calls fixes the ids, and both sides
 * must register in the same order. The static INSTANCE field is set by register(). The two send
 * helpers use it afterwards: sendToPlayer for a single client and sendToServer from the client.
 */
package net.beldavex.covenant_of_the_seven.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one network channel. register() must run during setup, before any packet is sent.
 */
public class ModMessages {
    /**
     * Stays null until register() runs. Both send helpers dereference it directly.
     */
    private static SimpleChannel INSTANCE;

    private static int packetId = 0;

    /**
     * Post-increment hands out 0 first, then 1, 2 and so on. CurrentLPSyncPacket gets 0, and
     * RequestVirtuousTimeSyncPacket, registered last, gets 9.
     */
    private static int id() {
        return packetId++;
    }

    public static void register() {
        // Both version predicates return true for any string, so a peer reporting a different
        // protocol version than "1.0" is still accepted.
        SimpleChannel net = NetworkRegistry.ChannelBuilder
                .named(ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "messages"))
                .networkProtocolVersion(() -> "1.0")
                .clientAcceptedVersions(s -> true)
                .serverAcceptedVersions(s -> true)
                .simpleChannel();

        // Stored before any message is registered, so INSTANCE and net refer to the same channel.
        INSTANCE = net;

        // Server to client
        net.messageBuilder(CurrentLPSyncPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(CurrentLPSyncPacket::new).encoder(CurrentLPSyncPacket::toBytes)
                .consumerMainThread(CurrentLPSyncPacket::handle).add();
        // Each registration pairs the buffer constructor as decoder with toBytes as encoder, and
        // the direction limits which side may receive the type.
        net.messageBuilder(MaxLPSyncPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(MaxLPSyncPacket::new).encoder(MaxLPSyncPacket::toBytes)
                .consumerMainThread(MaxLPSyncPacket::handle).add();
        net.messageBuilder(CurrentAuraSyncPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(CurrentAuraSyncPacket::new).encoder(CurrentAuraSyncPacket::toBytes)
                .consumerMainThread(CurrentAuraSyncPacket::handle).add();
        // AmbrosialArborItem sends this type when a player's seventh serving is eaten.
        net.messageBuilder(AmbrosialArborSyncPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(AmbrosialArborSyncPacket::new).encoder(AmbrosialArborSyncPacket::toBytes)
                .consumerMainThread(AmbrosialArborSyncPacket::handle).add();
        net.messageBuilder(VirtuousTimeSyncPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(VirtuousTimeSyncPacket::new).encoder(VirtuousTimeSyncPacket::toBytes)
                .consumerMainThread(VirtuousTimeSyncPacket::handle).add();
        net.messageBuilder(MedallionStatusSyncPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(MedallionStatusSyncPacket::new).encoder(MedallionStatusSyncPacket::toBytes)
                .consumerMainThread(MedallionStatusSyncPacket::handle).add();
        net.messageBuilder(LastDamageTypeTakenSyncPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(LastDamageTypeTakenSyncPacket::new).encoder(LastDamageTypeTakenSyncPacket::toBytes)
                .consumerMainThread(LastDamageTypeTakenSyncPacket::handle).add();

        // Client to server
        net.messageBuilder(DivineRecallPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(DivineRecallPacket::new).encoder(DivineRecallPacket::toBytes)
                .consumerMainThread(DivineRecallPacket::handle).add();
        net.messageBuilder(MedallionKeyPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(MedallionKeyPacket::new).encoder(MedallionKeyPacket::toBytes)
                .consumerMainThread(MedallionKeyPacket::handle).add();
        // The handler of this request replies with the VirtuousTimeSyncPacket type registered
        // above.
        net.messageBuilder(RequestVirtuousTimeSyncPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(RequestVirtuousTimeSyncPacket::new).encoder(RequestVirtuousTimeSyncPacket::toBytes)
                .consumerMainThread(RequestVirtuousTimeSyncPacket::handle).add();
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    /**
     * PacketDistributor.PLAYER targets only the given player's connection, not everyone tracking
     * them.
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
