// Stand-in for Minecraft Forge's net.minecraftforge.network.NetworkRegistry: holds only the members this mod calls.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    /** The channels made so far, by name. */
    public static synchronized Map<ResourceLocation, SimpleChannel> getChannels() {
        return Map.copyOf(CHANNELS);
    }

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> clientAccepted;
        private Predicate<String> serverAccepted;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            this.clientAccepted = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            this.serverAccepted = accepted;
            return this;
        }

        /** The client and server of this JVM speak the same version, so both sides must accept it. */
        public SimpleChannel simpleChannel() {
            // Unlike Forge, which compares protocol versions with the other side when a connection
            // is made, this stub tests both predicates against its own version while building and
            // throws if either one rejects it.
            String v = version.get();
            if (!clientAccepted.test(v) || !serverAccepted.test(v)) {
                throw new IllegalStateException("Channel " + name + " does not accept its own protocol version " + v);
            }
            synchronized (NetworkRegistry.class) {
                if (CHANNELS.containsKey(name)) {
                    throw new IllegalArgumentException("Network channel " + name + " registered twice");
                }
                SimpleChannel channel = new SimpleChannel(name, v);
                CHANNELS.put(name, channel);
                return channel;
            }
        }
    }
}
