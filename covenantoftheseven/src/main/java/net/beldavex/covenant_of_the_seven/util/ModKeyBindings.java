/*
 * Declares two client keybindings, defaulting to H and G, under one shared category. It registers
 * both with the game during the mod-bus key registration event, on the client only.
 */
package net.beldavex.covenant_of_the_seven.util;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

public class ModKeyBindings {
    public static final String KEY_CATEGORY_COVENANT_OF_THE_SEVEN = "key.category.covenant_of_the_seven.keybinds";
    public static final String KEY_DIVINE_RECALL = "key.covenant_of_the_seven.divine_recall";
    /**
     * IN_GAME limits the binding to when no screen is open, so it can share a key with menu
     * bindings without a conflict; the strings are translation keys.
     */
    public static final KeyMapping DIVINE_RECALL_KEY = new KeyMapping(KEY_DIVINE_RECALL, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, KEY_CATEGORY_COVENANT_OF_THE_SEVEN);
    public static final String KEY_MEDALLION = "key.covenant_of_the_seven.medallion";
    public static final KeyMapping MEDALLION_KEY = new KeyMapping(KEY_MEDALLION, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, KEY_CATEGORY_COVENANT_OF_THE_SEVEN);

    /**
     * Dist.CLIENT keeps this subscriber from loading on a dedicated server, which has no key
     * input.
     */
    @Mod.EventBusSubscriber(modid = "covenant_of_the_seven", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModBusEvents {
        @SubscribeEvent
        public static void onKeyRegister(RegisterKeyMappingsEvent event) {
            // Each mapping must be registered here to show up in the controls menu and receive
            // input.
            event.register(DIVINE_RECALL_KEY);
            event.register(MEDALLION_KEY);
        }
    }
}
