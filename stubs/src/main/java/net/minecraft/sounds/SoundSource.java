// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: holds only the members this mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL,
    PLAYERS
}
