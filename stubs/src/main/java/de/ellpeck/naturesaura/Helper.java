// Stand-in for Nature's Aura's de.ellpeck.naturesaura.Helper: holds only the members this mod calls.
package de.ellpeck.naturesaura;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public final class Helper {
    private Helper() {
    }

    /** Draws the stack at (x, y); the stand-in GuiGraphics records it (scale is not recorded). */
    public static void renderItemInGui(GuiGraphics graphics, ItemStack stack, int x, int y, float scale) {
        graphics.renderItem(stack, x, y);
    }
}
