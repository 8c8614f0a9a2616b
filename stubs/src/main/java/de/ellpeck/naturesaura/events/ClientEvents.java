// Stand-in for Nature's Aura's de.ellpeck.naturesaura.events.ClientEvents: holds only the members this mod calls.
package de.ellpeck.naturesaura.events;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;

public class ClientEvents {
    /** Sprite sheet drawn over effect icons. */
    public static final ResourceLocation OVERLAYS = ResourceLocation.fromNamespaceAndPath("naturesaura", "textures/gui/overlays.png");

    /** Effect id -> (icon stack, drawn with the overlay sprite) of the aura effects shown now; read by reflection. */
    private static final Map<ResourceLocation, Tuple<ItemStack, Boolean>> SHOWING_EFFECTS = new HashMap<>();
}
