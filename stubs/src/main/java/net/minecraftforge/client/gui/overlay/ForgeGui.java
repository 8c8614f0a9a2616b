// Stand-in for Minecraft Forge's net.minecraftforge.client.gui.overlay.ForgeGui: holds only the members this mod calls.
package net.minecraftforge.client.gui.overlay;

import java.util.List;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

// The HUD: draws its overlays in order each frame. leftHeight / rightHeight are how high the rows
// above the hotbar reach on each side; overlays read and raise them to stack.
public class ForgeGui extends Gui {
    private static final int HOTBAR_ROWS_HEIGHT = 39;

    public int leftHeight = HOTBAR_ROWS_HEIGHT;
    public int rightHeight = HOTBAR_ROWS_HEIGHT;
    private final List<NamedGuiOverlay> overlays;

    // overlays: the ordered list filled by RegisterGuiOverlaysEvent.
    public ForgeGui(List<NamedGuiOverlay> overlays) {
        this.overlays = overlays;
    }

    public void render(GuiGraphics guiGraphics, float partialTick, Window window) {
        leftHeight = HOTBAR_ROWS_HEIGHT;
        rightHeight = HOTBAR_ROWS_HEIGHT;
        for (NamedGuiOverlay overlay : overlays) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, guiGraphics, overlay))) {
                continue;
            }
            overlay.overlay().render(this, guiGraphics, partialTick, window.m_85445_(), window.m_85446_());
        }
    }
}
