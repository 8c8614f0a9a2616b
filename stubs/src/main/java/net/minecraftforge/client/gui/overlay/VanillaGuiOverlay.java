// Stand-in for Minecraft Forge's net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: holds only the members this mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

// The game's own HUD rows that other overlays stack on. Nothing is drawn; each row only takes its
// 10 pixels of height on its side, so later overlays sit above it.
public enum VanillaGuiOverlay {
    PLAYER_HEALTH("player_health", (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> gui.leftHeight += 10),
    FOOD_LEVEL("food_level", (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> gui.rightHeight += 10);

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String path, IGuiOverlay overlay) {
        this.type = new NamedGuiOverlay(ResourceLocation.fromNamespaceAndPath("minecraft", path), overlay);
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
