// Stand-in for Curios's top.theillusivec4.curios.api.event.CurioAttributeModifierEvent: holds only the members this mod calls.
package top.theillusivec4.curios.api.event;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;
import top.theillusivec4.curios.api.SlotContext;

/**
 * Posted on the FORGE bus each time the modifiers of a curio stack are worked out (when it goes into a slot, and
 * for its tooltip); listeners may add modifiers, which count together with the item's own.
 */
public class CurioAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public CurioAttributeModifierEvent(ItemStack stack, SlotContext slotContext, UUID uuid,
                                       Multimap<Attribute, AttributeModifier> modifiers) {
        this.stack = stack;
        this.modifiers = HashMultimap.create(modifiers);
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public Multimap<Attribute, AttributeModifier> getModifiers() {
        return modifiers;
    }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.put(attribute, modifier);
    }
}
