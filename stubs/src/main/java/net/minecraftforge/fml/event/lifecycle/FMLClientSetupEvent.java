// Stand-in for Minecraft Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: holds only the members this mod calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
