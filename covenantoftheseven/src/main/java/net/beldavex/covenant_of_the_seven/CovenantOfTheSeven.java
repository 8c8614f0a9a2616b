/*
 * Sets up the mod. The constructor attaches the item, creative-tab and loot-modifier registers to
 * the mod event bus and registers a common and a client config spec. It then hooks common setup,
 * which queues network message registration. A nested client-side subscriber adds two HUD overlays
 * that are drawn above the other GUI layers.
 */
package net.beldavex.covenant_of_the_seven;

import net.beldavex.covenant_of_the_seven.config.ClientConfig;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.gui.AuraContainerOverlay;
import net.beldavex.covenant_of_the_seven.gui.ResourceBarOverlay;
import net.beldavex.covenant_of_the_seven.item.ModCreativeModeTab;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.loot_modifiers.ModLootModifiers;
import net.beldavex.covenant_of_the_seven.network.ModMessages;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(CovenantOfTheSeven.MOD_ID)
public class CovenantOfTheSeven {
    public static final String MOD_ID = "covenant_of_the_seven";

    public CovenantOfTheSeven() {
        // All three registers are attached to this one bus here, during construction, before the
        // bus starts firing its registry events.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(modEventBus);
        ModCreativeModeTab.register(modEventBus);
        ModLootModifiers.register(modEventBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CommonConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

        modEventBus.addListener(this::commonSetup);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs ModMessages.register on the main thread after the parallel setup phase,
        // not on the setup worker thread.
        event.enqueueWork(ModMessages::register);
    }

    /**
     * value = Dist.CLIENT registers this subscriber only on the physical client, where GUI
     * overlays exist.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
            // resource_bar is registered first, so aura_container is drawn on top of it.
            event.registerAboveAll("resource_bar", ResourceBarOverlay.instance);
            event.registerAboveAll("aura_container", AuraContainerOverlay.instance);
        }
    }
}
