// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents: holds only the members this mod calls.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The plain text of these contents alone (translated where they are translatable). */
    String getText();
}
