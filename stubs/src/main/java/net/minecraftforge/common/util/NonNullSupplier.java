// Stand-in for Minecraft Forge's net.minecraftforge.common.util.NonNullSupplier: holds only the members this mod calls.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
