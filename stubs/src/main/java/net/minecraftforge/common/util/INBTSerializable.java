// Stand-in for Minecraft Forge's net.minecraftforge.common.util.INBTSerializable: holds only the members this mod calls.
package net.minecraftforge.common.util;

import net.minecraft.nbt.Tag;

public interface INBTSerializable<T extends Tag> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
