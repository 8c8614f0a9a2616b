// Stand-in for Minecraft's net.minecraft.client.Minecraft: holds only the members this mod calls.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.lwjgl.glfw.GLFW;
import com.mojang.blaze3d.platform.Window;

/**
 * The client. One instance; the loader fills in the HUD and the local player, and the client level
 * follows the level that player is in.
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
    /** The window at its GUI-scaled size: 854 x 480 at GUI scale 2. */
    private final Window window = new Window(427, 240);

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public static Minecraft m_91087_() {
        return getInstance();
    }

    /**
     * One frame of the HUD: the gui draws its overlays into a recording GuiGraphics, which is returned
     * (the world and an open screen are not drawn here).
     */
    public GuiGraphics renderFrame(float partialTick) {
        GuiGraphics graphics = new GuiGraphics();
        if (f_91065_ instanceof ForgeGui gui) {
            gui.render(graphics, partialTick, window);
        }
        return graphics;
    }

    /**
     * One client tick: the client's copy of the world follows the server first (followServer), then
     * the keyboard input waiting since the last tick is handled (InputEvent.Key, action GLFW_PRESS, for
     * each key pressed), then TickEvent.ClientTickEvent START and END are posted.
     */
    public void tick() {
        followServer();
        for (int key : KeyMapping.pollPressedKeys()) {
            MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_PRESS));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Single player: the client's copy follows the server. The client level is that of the level the
     * local player's server player is in (a new one after a change of dimension) and takes its time,
     * blocks and light; the local player takes that level, its position and its food.
     */
    public void followServer() {
        Player server = f_91074_ == null ? null : f_91074_.serverPlayer();
        if (server == null) {
            return;
        }
        Level level = server.m_9236_();
        if (f_91073_ == null || !f_91073_.m_46472_().equals(level.m_46472_())) {
            f_91073_ = new Level(level.m_46472_(), true);
        }
        f_91073_.follow(level);
        f_91074_.follow(f_91073_);
    }

    public void setPlayer(LocalPlayer localPlayer) {
        this.player = localPlayer;
        this.f_91074_ = localPlayer;
    }
}
