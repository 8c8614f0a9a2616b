// Stand-in for Minecraft Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: holds only the members this mod calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    /** The MOD bus: registry, config and setup events (one mod is loaded, so one bus). */
    private final IEventBus modEventBus = new EventBus("MOD");

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
