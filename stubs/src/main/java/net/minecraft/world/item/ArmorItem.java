// Stand-in for Minecraft's net.minecraft.world.item.ArmorItem: holds only the members this mod calls.
package net.minecraft.world.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * A piece of armor for one armor slot: worn there it adds its defense to the armor attribute. Armor
 * always has durability (so it stacks to 1).
 */
public class ArmorItem extends Item {
    /** The dispenser behaviour of armor (equip on the entity in front); only registered here. */
    public static final DispenseItemBehavior f_40376_ = (source, stack) -> stack;

    private final EquipmentSlot slot;
    private final int defense;

    public ArmorItem(EquipmentSlot slot, int defense, int durability, Properties properties) {
        super(properties.durability(durability));
        this.slot = slot;
        this.defense = defense;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot equipmentSlot) {
        Multimap<Attribute, AttributeModifier> modifiers = HashMultimap.create();
        if (equipmentSlot == slot) {
            UUID id = UUID.nameUUIDFromBytes(("armor:" + slot.name()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            modifiers.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", defense, AttributeModifier.Operation.ADDITION));
        }
        return modifiers;
    }
}
