/*
 * Retunes CursedRing. Two redirects in its onConfig change the defaults passed for selected
 * integer and perhaps-type settings, and getAttributeModifiers replaces the ring's Curios
 * attributes. The armor values there read CursedRing.armorDebuff on every call, so they follow its
 * current value rather than one fixed at construction.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.items.CursedRing;
import com.aizistral.omniconfig.wrappers.Omniconfig;
import com.aizistral.omniconfig.wrappers.OmniconfigWrapper;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@Mixin(CursedRing.class)
public class CursedRingMixin implements ICurioItem {
    @Redirect(
            method = "onConfig",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/aizistral/omniconfig/wrappers/OmniconfigWrapper;getInt(Ljava/lang/String;I)Lcom/aizistral/omniconfig/wrappers/Omniconfig$IntParameter;"),
            remap = false
    )
    private static Omniconfig.IntParameter redirectGetInt(OmniconfigWrapper instance, String key, int defaultValue) {
        // FortuneBonus and LootingBonus share the default 7 and EnchantingBonus gets 80; unmatched
        // keys keep the original default.
        if ("FortuneBonus".equals(key) || "LootingBonus".equals(key)) return instance.getInt(key, 7);

        if ("EnchantingBonus".equals(key)) return instance.getInt(key, 80);
        else return instance.getInt(key, defaultValue);
    }

    @Redirect(
            method = "onConfig",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/aizistral/omniconfig/wrappers/OmniconfigWrapper;getPerhaps(Ljava/lang/String;I)Lcom/aizistral/omniconfig/wrappers/Omniconfig$PerhapsParameter;"),
            remap = false
    )
    private static Omniconfig.PerhapsParameter redirectGetPerhaps(OmniconfigWrapper instance, String key, int defaultValue) {
        // MonsterDamageDebuff defaults to 0 and ArmorDebuff to 60; other keys pass through with
        // the caller's default.
        if ("MonsterDamageDebuff".equals(key)) return instance.getPerhaps(key, 0);
        if ("ArmorDebuff".equals(key)) return instance.getPerhaps(key, 60);

        return instance.getPerhaps(key, defaultValue);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(final SlotContext slotContext, final UUID uuid, final ItemStack stack) {
        // A fresh multimap is built on each call, so the result holds only what the calls below
        // add and nothing carries over between calls.
        Multimap<Attribute, AttributeModifier> attributes = HashMultimap.create();

        // Grants one extra blasphemy slot by adding 1 with ADDITION. The fixed UUIDs here and
        // below give each modifier the same identity on every call.
        CuriosApi.addSlotModifier(attributes, "blasphemy", UUID.fromString("041c935c-160e-47eb-8b07-8c38cbf46fe9"),
                1d, AttributeModifier.Operation.ADDITION);

        // Both armor attributes get the negated armorDebuff modifier value, applied as
        // MULTIPLY_TOTAL under the same names each time.
        attributes.put(Attributes.f_22284_, new AttributeModifier(UUID.fromString("457d0ac3-69e4-482f-b636-22e0802da6bd"),
                "enigmaticlegacy:armor_modifier", -CursedRing.armorDebuff.getValue().asModifier(), AttributeModifier.Operation.MULTIPLY_TOTAL));
        attributes.put(Attributes.f_22285_, new AttributeModifier(UUID.fromString("95e70d83-3d50-4241-a835-996e1ef039bb"),
                "enigmaticlegacy:armor_toughness_modifier", -CursedRing.armorDebuff.getValue().asModifier(), AttributeModifier.Operation.MULTIPLY_TOTAL));

        return attributes;
    }
}
