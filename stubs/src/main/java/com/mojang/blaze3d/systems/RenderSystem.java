// Stand-in for Minecraft (blaze3d)'s com.mojang.blaze3d.systems.RenderSystem: holds only the members this mod calls.
package com.mojang.blaze3d.systems;

/** Nothing is rendered here, so render state changes are no-ops. */
public class RenderSystem {
    public static void disableDepthTest() {
    }

    public static void enableDepthTest() {
    }
}
