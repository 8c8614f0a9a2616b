// Stand-in for Curios's top.theillusivec4.curios.api.type.capability.ICurioItem: holds only the members this mod calls.
package top.theillusivec4.curios.api.type.capability;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

/** Implemented by items that can be worn in curio slots; the stand-in inventory calls these. */
public interface ICurioItem {
    /** Called every tick for each worn stack (CuriosApi.tickCurios). */
    default void curioTick(SlotContext slotContext, ItemStack stack) {
    }

    /** Asked before the stack is put into a slot by CuriosApi.equip / ICuriosItemHandler.equipCurio. */
    default boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    /** Asked before the stack is taken out of a slot by ICuriosItemHandler.unequipCurio. */
    default boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    /** Modifiers applied to the wearer while worn (slot modifiers from CuriosApi.addSlotModifier included). */
    default Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        return HashMultimap.create();
    }

    default ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit, ItemStack stack) {
        return ICurio.DropRule.DEFAULT;
    }

    /** Lets the item edit the attribute lines the curio tooltip shows (CuriosApi.getAttributesTooltip). */
    default List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        return tooltips;
    }
}
