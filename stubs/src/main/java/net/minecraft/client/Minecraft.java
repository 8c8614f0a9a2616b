// Stand-in for Minecraft's net.minecraft.client.Minecraft: holds only the members this mod calls.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * The client. One instance; the loader fills in the level, the HUD and the local player.
 * player and f_91074_ are the same field under two names: set them with setPlayer.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public LocalPlayer f_91074_;
    public Level f_91073_;          // level
    public HitResult f_91077_;      // what the crosshair points at (null = nothing)
    public Screen f_91080_;         // open screen (null = in game)
    public Gui f_91065_;            // HUD
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public static Minecraft m_91087_() {
        return getInstance();
    }

    public void setPlayer(LocalPlayer localPlayer) {
        this.player = localPlayer;
        this.f_91074_ = localPlayer;
    }
}
