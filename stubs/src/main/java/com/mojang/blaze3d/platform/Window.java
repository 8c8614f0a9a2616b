// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window: holds only the members this mod calls.
package com.mojang.blaze3d.platform;

// The game window, reduced to its GUI-scaled size (no real window is opened).
public class Window {
    private final int guiScaledWidth;
    private final int guiScaledHeight;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    public int m_85445_() {
        return guiScaledWidth;
    }

    public int m_85446_() {
        return guiScaledHeight;
    }
}
