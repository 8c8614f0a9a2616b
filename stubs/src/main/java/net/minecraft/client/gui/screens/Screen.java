// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: holds only the members this mod calls.
package net.minecraft.client.gui.screens;


public class Screen {
    private static boolean shiftDown;

    /** Whether a Shift key is held (set by the input stand-in or a test). */
    public static boolean hasShiftDown() {
        return shiftDown;
    }

    public static boolean m_96638_() {
        return hasShiftDown();
    }

    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }
}
