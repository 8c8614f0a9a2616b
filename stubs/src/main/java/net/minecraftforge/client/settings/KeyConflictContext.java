// Stand-in for Minecraft Forge's net.minecraftforge.client.settings.KeyConflictContext: holds only the members this mod calls.
package net.minecraftforge.client.settings;

// When a key mapping is active: IN_GAME means while no screen is open.
public enum KeyConflictContext {
    IN_GAME
}
