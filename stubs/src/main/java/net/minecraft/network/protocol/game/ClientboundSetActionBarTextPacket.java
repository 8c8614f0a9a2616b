// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket: holds only the members this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

/** The action bar text sent to a client. */
public record ClientboundSetActionBarTextPacket(Component text) {
}
