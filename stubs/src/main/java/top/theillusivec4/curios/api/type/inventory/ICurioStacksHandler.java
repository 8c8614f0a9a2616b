// Stand-in for Curios's top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler: holds only the members this mod calls.
package top.theillusivec4.curios.api.type.inventory;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** One slot type of a wearer: its stacks and the modifiers that change its slot count. */
public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    String getIdentifier();

    /** Current slot count: the base size with the slot modifiers applied. */
    int getSlots();

    /** Adds (or replaces, by id) a slot modifier and resizes the stacks. */
    void addTransientModifier(AttributeModifier modifier);

    void removeModifier(UUID uuid);
}
