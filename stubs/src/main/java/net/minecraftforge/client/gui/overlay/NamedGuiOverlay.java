// Stand-in for Minecraft Forge's net.minecraftforge.client.gui.overlay.NamedGuiOverlay: holds only the members this mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

// A HUD overlay with its id, as registered and as handed to RenderGuiOverlayEvent.
public record NamedGuiOverlay(ResourceLocation id, IGuiOverlay overlay) {
}
