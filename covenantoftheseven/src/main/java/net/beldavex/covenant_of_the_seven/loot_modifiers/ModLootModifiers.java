/*
 * Collects the mod's loot modifier codecs in one DeferredRegister under the covenant_of_the_seven
 * namespace and exposes each as a RegistryObject keyed loot_virtue or loot_additional. register
 * must be called with the mod event bus, or these entries never reach Forge's global loot modifier
 * serializer registry.
 */
package net.beldavex.covenant_of_the_seven.loot_modifiers;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS = DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "covenant_of_the_seven");

    public static final RegistryObject<Codec<VirtueLootModifier>> VIRTUE_LOOT = LOOT_MODIFIER_SERIALIZERS.register("loot_virtue", () -> VirtueLootModifier.CODEC);
    public static final RegistryObject<Codec<AdditionalLootModifier>> ADDITIONAL_LOOT = LOOT_MODIFIER_SERIALIZERS.register("loot_additional", () -> AdditionalLootModifier.CODEC);

    public static void register(IEventBus eventBus) {
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
