// Stand-in for Minecraft's net.minecraft.client.KeyMapping: holds only the members this mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

/** A named key binding: whether it is held, and how many presses are waiting to be consumed. */
public class KeyMapping {
    private final String name;
    private final int keyCode;
    private boolean down;
    private int clickCount;
    /** keyboard events not yet handled by the client */
    private static final List<Integer> PENDING_KEYS = new ArrayList<>();

    public KeyMapping(String name, KeyConflictContext conflictContext, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public KeyMapping(String name, int keyCode, String category) {
        this(name, null, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public String getName() {
        return name;
    }

    public int getKeyCode() {
        return keyCode;
    }

    /**
     * The key goes down: it is held and one more click waits to be consumed. The keyboard event itself
     * is handled when the client next polls its input (Minecraft.tick posts InputEvent.Key for it).
     */
    public void press() {
        down = true;
        clickCount++;
        synchronized (PENDING_KEYS) {
            PENDING_KEYS.add(keyCode);
        }
    }

    /** Key codes pressed since the client last polled its input, oldest first; the queue is emptied. */
    public static List<Integer> pollPressedKeys() {
        synchronized (PENDING_KEYS) {
            List<Integer> keys = new ArrayList<>(PENDING_KEYS);
            PENDING_KEYS.clear();
            return keys;
        }
    }

    public void release() {
        down = false;
    }

    /** True once for each press not consumed yet. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90859_() {
        return consumeClick();
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public void m_7249_(boolean down) {
        setDown(down);
    }
}
