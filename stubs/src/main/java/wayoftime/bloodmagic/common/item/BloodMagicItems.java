// Stand-in for Blood Magic's wayoftime.bloodmagic.common.item.BloodMagicItems: holds only the members this mod calls.
package wayoftime.bloodmagic.common.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class BloodMagicItems {
    public static final RegistryObject<Item> DIVINATION_SIGIL = register("divinationsigil");
    public static final RegistryObject<Item> SEER_SIGIL = register("seersigil");

    private BloodMagicItems() {
    }

    /** A plain single-stack item registered as bloodmagic:<path> at once (no Blood Magic mod loads here). */
    private static RegistryObject<Item> register(String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("bloodmagic", path);
        ForgeRegistries.ITEMS.register(id, new Item(new Item.Properties().stacksTo(1)));
        return RegistryObject.create(id, ForgeRegistries.ITEMS);
    }
}
