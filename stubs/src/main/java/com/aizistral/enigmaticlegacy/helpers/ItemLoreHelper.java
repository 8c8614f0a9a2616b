// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.helpers;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** Adds translatable lines to a tooltip list. */
public class ItemLoreHelper {

    public static void addLocalizedString(List<Component> list, String key) {
        list.add(Component.m_237115_(key));
    }

    /** A line whose format arguments are the values; a non-null format colours the values. */
    public static void addLocalizedString(List<Component> list, String key, @Nullable ChatFormatting format, Object... values) {
        Object[] args = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (format != null) {
                Component text = value instanceof Component component ? component : Component.m_237113_(String.valueOf(value));
                args[i] = text.m_6881_().m_130940_(format);
            } else {
                args[i] = value;
            }
        }
        list.add(Component.m_237110_(key, args));
    }

    public static void indicateCursedOnesOnly(List<Component> list) {
        addLocalizedString(list, "tooltip.enigmaticlegacy.cursedOnesOnly1");
        addLocalizedString(list, "tooltip.enigmaticlegacy.cursedOnesOnly2");
    }

    public static void indicateWorthyOnesOnly(List<Component> list) {
        addLocalizedString(list, "tooltip.enigmaticlegacy.worthyOnesOnly1");
        addLocalizedString(list, "tooltip.enigmaticlegacy.worthyOnesOnly2");
    }
}
