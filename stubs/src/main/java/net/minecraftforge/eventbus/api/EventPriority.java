// Stand-in for Minecraft Forge's net.minecraftforge.eventbus.api.EventPriority: holds only the members this mod calls.
package net.minecraftforge.eventbus.api;

/** Listener order, first to last. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
