// Stand-in for Minecraft's net.minecraft.nbt.Tag: holds only the members this mod calls.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;

    Tag copy();

    String getAsString();
}
