// Stand-in for Curios's handler of one slot type (implementation behind ICurioStacksHandler).
package top.theillusivec4.curios.common.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Holds a single row of stacks per slot type, whereas Curios's handler also keeps cosmetic stacks
 * and render toggles and saves its stacks and modifiers to NBT.
 */
public class CurioStacksHandler implements ICurioStacksHandler {
    private final CuriosInventory inventory;
    private final String identifier;
    private final int baseSize;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final DynamicStackHandler stacks;

    CurioStacksHandler(CuriosInventory inventory, String identifier, int baseSize) {
        this.inventory = inventory;
        this.identifier = identifier;
        this.baseSize = baseSize;
        this.stacks = new DynamicStackHandler(this, baseSize);
    }

    CuriosInventory inventory() {
        return inventory;
    }

    @Override
    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    DynamicStackHandler stacks() {
        return stacks;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    /** Base size with the modifiers applied the way attribute modifiers are: additions, then base and total multipliers. */
    @Override
    public int getSlots() {
        double value = baseSize;
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) {
                value += modifier.m_22218_();
            }
        }
        double result = value;
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) {
                result += value * modifier.m_22218_();
            }
        }
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                result *= 1.0D + modifier.m_22218_();
            }
        }
        return Math.max(0, (int) Math.round(result));
    }

    @Override
    public void addTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.m_22209_(), modifier);
        update();
    }

    @Override
    public void removeModifier(UUID uuid) {
        if (modifiers.remove(uuid) != null) {
            update();
        }
    }

    private void update() {
        for (ItemStack stack : stacks.resize(getSlots())) {
            inventory.giveBack(stack);
        }
    }
}
