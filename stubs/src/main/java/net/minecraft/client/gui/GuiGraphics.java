// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: holds only the members this mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Draws nothing; records every text, texture blit and item drawn, in order, so tests can read them. */
public class GuiGraphics {
    public record DrawnText(String text, int x, int y, int color, boolean shadow) {
    }

    public record Blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                       int textureWidth, int textureHeight) {
    }

    public record DrawnItem(ItemStack stack, int x, int y) {
    }

    private final List<DrawnText> texts = new ArrayList<>();
    private final List<Blit> blits = new ArrayList<>();
    private final List<DrawnItem> items = new ArrayList<>();

    public List<DrawnText> getTexts() {
        return Collections.unmodifiableList(texts);
    }

    public List<Blit> getBlits() {
        return Collections.unmodifiableList(blits);
    }

    public void clear() {
        texts.clear();
        blits.clear();
        items.clear();
    }

    /** Draws the text with a shadow; returns the x just past its end. */
    public int drawString(Font font, String text, int x, int y, int color) {
        texts.add(new DrawnText(text, x, y, color, true));
        return x + font.width(text);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color);
    }

    /** A width x height region of the texture starting at (u, v), drawn at (x, y). */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blits.add(new Blit(texture, x, y, u, v, width, height, textureWidth, textureHeight));
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    /** The same from a 256 x 256 texture. */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, u, v, width, height, 256, 256);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, u, v, width, height);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        items.add(new DrawnItem(stack, x, y));
    }
}
