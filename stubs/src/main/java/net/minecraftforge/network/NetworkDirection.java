// Stand-in for Minecraft Forge's net.minecraftforge.network.NetworkDirection: holds only the members this mod calls.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
