// Stand-in for Minecraft Forge's net.minecraftforge.client.event.InputEvent: holds only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    // Posted when a keyboard key is pressed, repeated or released (GLFW key code and action).
    public static class Key extends InputEvent {

        public Key(int key, int action) {
        }
    }
}
