// Stand-in for Minecraft Forge's net.minecraftforge.client.gui.overlay.IGuiOverlay: holds only the members this mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

// One layer of the in-game HUD, drawn by ForgeGui each frame.
@FunctionalInterface
public interface IGuiOverlay {
    void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight);
}
