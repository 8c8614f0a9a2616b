// Stand-in for Minecraft Forge's net.minecraftforge.network.simple.SimpleChannel: holds only the members this mod calls.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.LocalConnection;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** A channel inside one JVM: each message is encoded to a buffer, decoded again and handed to its handler. */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Registered<?>> messages = new LinkedHashMap<>();
    /** Every message delivered so far, as its receiver decoded it, oldest first. */
    private final java.util.List<Object> delivered = new java.util.ArrayList<>();

    public SimpleChannel(ResourceLocation name, String version) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** From the local client to the server, as the server player the client stands for. */
    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, LocalConnection.getPlayer());
    }

    /** From the server to the targets' clients; only the local client exists here (when it is known). */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer local = LocalConnection.getPlayer();
        for (ServerPlayer player : target.getPlayers()) {
            if (local == null || local == player) {
                deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Registered<M> reg = (Registered<M>) messages.get(message.getClass());
        if (reg == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        }
        if (reg.direction != null && reg.direction != direction) {
            throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " is registered " + reg.direction
                    + " but was sent " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        reg.encoder.accept(message, buf);
        M received = reg.decoder.apply(new FriendlyByteBuf(buf.toByteArray()));
        // Every decoded message is also kept in delivered, for getDelivered, which Forge's channel
        // does not do.
        delivered.add(received);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // The handler runs directly on the calling thread, inside the send call.
        reg.consumer.accept(received, () -> context);
    }

    private record Registered<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                                 Function<FriendlyByteBuf, M> decoder,
                                 BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        /**
         * Here the id only guards against duplicate ids. Unlike Forge, the stub writes no id byte
         * into the buffer.
         */
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * Forge wraps this consumer so that it is queued on the main thread and the packet is
         * marked handled. This stub stores it as given, and no code here calls setPacketHandled.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) {
                throw new IllegalStateException("Message " + type.getName() + " needs an encoder, a decoder and a consumer");
            }
            for (Registered<?> r : channel.messages.values()) {
                if (r.id() == id) {
                    throw new IllegalArgumentException("Message id " + id + " used twice on channel " + channel.name);
                }
            }
            if (channel.messages.containsKey(type)) {
                throw new IllegalArgumentException("Message " + type.getName() + " registered twice on channel " + channel.name);
            }
            channel.messages.put(type, new Registered<>(id, direction, encoder, decoder, consumer));
        }
    }

    /** The messages delivered so far (both ways), oldest first. */
    public java.util.List<Object> getDelivered() {
        return java.util.Collections.unmodifiableList(delivered);
    }

    /** The message classes registered on this channel, in registration order. */
    public java.util.Set<Class<?>> getMessageTypes() {
        return java.util.Collections.unmodifiableSet(messages.keySet());
    }
}
