// Stand-in for Minecraft's net.minecraft.client.player.Input: the movement keys of the local player.
package net.minecraft.client.player;

public class Input {
    /** leftImpulse, forwardImpulse */
    public float f_108566_, f_108567_;
    /** up, down, jumping, shiftKeyDown */
    public boolean f_108568_, f_108569_, f_108572_, f_108573_;
}
