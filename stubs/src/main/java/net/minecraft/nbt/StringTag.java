// Stand-in for Minecraft's net.minecraft.nbt.StringTag: holds only the members this mod calls.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        return value;
    }

    @Override
    public String toString() {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
