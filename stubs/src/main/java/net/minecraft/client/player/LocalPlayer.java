// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: holds only the members this mod calls.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The player on the client: its movement input and HUD values. */
public class LocalPlayer extends Player {
    /** input */
    public final Input f_108618_ = new Input();
    private float jumpRidingScale;

    public LocalPlayer(Level level, String name) {
        super(level, name);
    }

    /** getJumpRidingScale: the charge of a ridden mount's jump, 0 when not charging */
    public float m_108634_() { return jumpRidingScale; }
    public void setJumpRidingScale(float scale) { this.jumpRidingScale = scale; }
}
