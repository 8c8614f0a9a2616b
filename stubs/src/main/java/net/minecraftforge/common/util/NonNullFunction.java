// Stand-in for Minecraft Forge's net.minecraftforge.common.util.NonNullFunction: holds only the members this mod calls.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullFunction<T, R> {
    R apply(T t);
}
