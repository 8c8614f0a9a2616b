// Stand-in for Minecraft's net.minecraft.client.gui.Font: holds only the members this mod calls.
package net.minecraft.client.gui;

/** Fixed-width metrics: every glyph is 6 px wide (5 px + 1 px spacing); "§x" format codes take no room. */
public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;
    public final int f_92710_ = lineHeight;

    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                width += GLYPH_WIDTH;
            }
        }
        return width;
    }

    public int m_92895_(String text) {
        return width(text);
    }
}
