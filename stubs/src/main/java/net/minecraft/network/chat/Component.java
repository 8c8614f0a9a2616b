// Stand-in for Minecraft's net.minecraft.network.chat.Component: holds only the members this mod calls.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    default ComponentContents m_214077_() {
        return getContents();
    }

    default Style m_7383_() {
        return getStyle();
    }

    default List<Component> m_7360_() {
        return getSiblings();
    }

    /** Plain text: the (translated) contents followed by every sibling's text. */
    default String getString() {
        StringBuilder text = new StringBuilder(getContents().getText());
        for (Component sibling : getSiblings()) text.append(sibling.getString());
        return text.toString();
    }

    /** A mutable deep copy with the same contents, style and siblings. */
    default MutableComponent copy() {
        // Each sibling is copied in turn here; the game's copy puts the same sibling objects into
        // a new list.
        MutableComponent copy = new MutableComponent(getContents()).setStyle(getStyle());
        for (Component sibling : getSiblings()) copy.append(sibling.copy());
        return copy;
    }

    default MutableComponent m_6881_() {
        return copy();
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    static MutableComponent m_237113_(String text) {
        return literal(text);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(new TranslatableContents(key));
    }

    static MutableComponent m_237115_(String key) {
        return translatable(key);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return translatable(key, args);
    }
}
