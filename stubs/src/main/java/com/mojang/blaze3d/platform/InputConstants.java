// Stand-in for Minecraft (blaze3d)'s com.mojang.blaze3d.platform.InputConstants: holds only the members this mod calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /** Where a key code comes from. */
    public enum Type {
        KEYSYM
    }
}
