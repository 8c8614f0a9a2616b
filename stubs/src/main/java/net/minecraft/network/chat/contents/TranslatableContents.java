// Stand-in for Minecraft's net.minecraft.network.chat.contents.TranslatableContents: holds only the members this mod calls.
package net.minecraft.network.chat.contents;

import java.util.Arrays;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object... args) {
        this.key = key;
        this.args = args == null ? new Object[0] : args;
    }

    public String getKey() {
        return key;
    }

    public String m_237508_() {
        return getKey();
    }

    public Object[] getArgs() {
        return args;
    }

    public Object[] m_237523_() {
        return getArgs();
    }

    /** Looks the key up in the Language and fills in %s / %n$s / %% with the arguments. */
    @Override
    public String getText() {
        return format(Language.getInstance().getOrDefault(key), args);
    }

    static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                i++;
                continue;
            }
            char d = pattern.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i += 2;
            } else if (d == 's') {
                out.append(argText(args, next++));
                i += 2;
            } else {
                int j = i + 1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                // Any other % sequence, such as %d, is copied through as text, while the game
                // rejects it and shows the whole translated pattern as plain text.
                if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                    out.append(argText(args, Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                    i = j + 2;
                } else {
                    out.append(c);
                    i++;
                }
            }
        }
        return out.toString();
    }

    private static String argText(Object[] args, int index) {
        // An index with no argument gives an empty string here, for example %3$s with two
        // arguments; the game instead treats the translation as malformed and shows the translated
        // pattern unfilled.
        if (index < 0 || index >= args.length) return "";
        Object arg = args[index];
        if (arg instanceof Component component) return component.getString();
        return String.valueOf(arg);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents other && key.equals(other.key) && Arrays.equals(args, other.args);
    }

    @Override
    public int hashCode() {
        return 31 * key.hashCode() + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
