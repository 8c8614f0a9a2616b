// Stand-in for Minecraft's net.minecraft.nbt.IntArrayTag: holds only the members this mod calls.
package net.minecraft.nbt;

import java.util.Arrays;

public final class IntArrayTag implements Tag {
    /**
     * This array is copied on the way in and out; the game's tag keeps and returns its own array.
     */
    private final int[] values;

    public IntArrayTag(int[] values) {
        this.values = values.clone();
    }

    public int[] getAsIntArray() {
        return values.clone();
    }

    @Override
    public Tag copy() {
        return new IntArrayTag(values);
    }

    @Override
    public String getAsString() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && Arrays.equals(values, t.values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("[I;");
        for (int i = 0; i < values.length; i++) s.append(i == 0 ? "" : ",").append(values[i]);
        return s.append("]").toString();
    }
}
