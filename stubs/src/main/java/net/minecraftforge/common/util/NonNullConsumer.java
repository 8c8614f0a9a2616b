// Stand-in for Minecraft Forge's net.minecraftforge.common.util.NonNullConsumer: holds only the members this mod calls.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(T t);
}
