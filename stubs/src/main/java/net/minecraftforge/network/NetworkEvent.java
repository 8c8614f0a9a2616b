// Stand-in for Minecraft Forge's net.minecraftforge.network.NetworkEvent: holds only the members this mod calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    /** What a message handler gets: who sent it (server side) and where it travels. */
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The stand-in has no separate network thread: the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** The sending player for a message to the server; null for a message to the client. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean handled) {
            this.packetHandled = handled;
        }
    }
}
