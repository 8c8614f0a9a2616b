// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.BuiltInLootTables: holds only the members this mod calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

/**
 * Vanilla chest loot table ids the mod names. The mod's code does not say which chests they are,
 * so they are named here by their field.
 */
public class BuiltInLootTables {
    public static final ResourceLocation f_78690_ = chest("f_78690_");
    public static final ResourceLocation f_78691_ = chest("f_78691_");
    public static final ResourceLocation f_78692_ = chest("f_78692_");

    private static ResourceLocation chest(String name) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "chests/" + name);
    }
}
