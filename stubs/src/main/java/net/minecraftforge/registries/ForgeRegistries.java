// Stand-in for Minecraft Forge's net.minecraftforge.registries.ForgeRegistries: holds only the members this mod calls.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeRegistries {
    /**
     * In this stub each registry starts empty and is made on demand by RegistryManager. Forge's
     * item and other vanilla registries already hold the vanilla entries.
     */
    public static final IForgeRegistry<Item> ITEMS = RegistryManager.getOrCreate(Keys.ITEMS);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = RegistryManager.getOrCreate(Keys.MOB_EFFECTS);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = RegistryManager.getOrCreate(Keys.ENTITY_TYPES);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = RegistryManager.getOrCreate(Keys.ATTRIBUTES);

    public static final class Keys {
        public static final ResourceKey<Registry<Item>> ITEMS = key("minecraft", "item");
        public static final ResourceKey<Registry<MobEffect>> MOB_EFFECTS = key("minecraft", "mob_effect");
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = key("minecraft", "entity_type");
        public static final ResourceKey<Registry<Attribute>> ATTRIBUTES = key("minecraft", "attribute");
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                key("forge", "global_loot_modifier_serializers");

        private static <T> ResourceKey<Registry<T>> key(String namespace, String path) {
            return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath(namespace, path));
        }
    }
}
