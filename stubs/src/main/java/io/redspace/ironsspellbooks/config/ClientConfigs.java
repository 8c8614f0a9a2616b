// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.config.ClientConfigs: holds only the members this mod calls.
package io.redspace.ironsspellbooks.config;

import io.redspace.ironsspellbooks.gui.overlays.ManaBarOverlay;

/** The spells mod's client settings for the mana bar; each value starts at its default and may be set. */
public class ClientConfigs {
    public static final Value<ManaBarOverlay.Display> MANA_BAR_DISPLAY = new Value<>(ManaBarOverlay.Display.Contextual);
    public static final Value<ManaBarOverlay.Anchor> MANA_BAR_ANCHOR = new Value<>(ManaBarOverlay.Anchor.Hunger);
    public static final Value<Integer> MANA_BAR_X_OFFSET = new Value<>(0);
    public static final Value<Integer> MANA_BAR_Y_OFFSET = new Value<>(0);
    public static final Value<Integer> MANA_TEXT_X_OFFSET = new Value<>(0);
    public static final Value<Integer> MANA_TEXT_Y_OFFSET = new Value<>(0);
    public static final Value<Boolean> MANA_BAR_TEXT_VISIBLE = new Value<>(true);

    /** One config value. */
    public static class Value<T> {
        private T value;

        Value(T defaultValue) {
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }
}
