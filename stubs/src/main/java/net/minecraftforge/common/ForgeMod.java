// Stand-in for Minecraft Forge's net.minecraftforge.common.ForgeMod: holds only the members this mod calls.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

// Forge's own attributes; each registers itself under the "forge" namespace when this class loads.
public class ForgeMod {
    public static final RegistryObject<Attribute> SWIM_SPEED =
            attribute("swim_speed", new RangedAttribute("forge.swim_speed", 1.0, 0.0, 1024.0));
    public static final RegistryObject<Attribute> BLOCK_REACH =
            attribute("block_reach", new RangedAttribute("forge.block_reach", 4.5, 0.0, 1024.0));
    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION =
            attribute("step_height_addition", new RangedAttribute("forge.step_height", 0.0, -512.0, 512.0));

    private static RegistryObject<Attribute> attribute(String name, Attribute attribute) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("forge", name);
        ForgeRegistries.ATTRIBUTES.register(id, attribute);
        return RegistryObject.create(id, ForgeRegistries.ATTRIBUTES);
    }
}
