// Stand-in for Minecraft Forge's net.minecraftforge.common.MinecraftForge: holds only the members this mod calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The FORGE bus: game events (ticks, damage, players, commands...). */
    public static final IEventBus EVENT_BUS = new EventBus("FORGE");
}
