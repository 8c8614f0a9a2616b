// Stand-in for Minecraft's net.minecraft.client.gui.Gui: holds only the members this mod calls.
package net.minecraft.client.gui;

// The in-game HUD; counts its ticks (the client calls tick() once per client tick).
public class Gui {
    protected int tickCount;

    public int m_93079_() {
        return tickCount;
    }
}
