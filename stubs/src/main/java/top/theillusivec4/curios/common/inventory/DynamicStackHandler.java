// Stand-in for Curios's stacks of one slot type (implementation behind IDynamicStackHandler).
package top.theillusivec4.curios.common.inventory;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class DynamicStackHandler implements IDynamicStackHandler {
    private final CurioStacksHandler owner;
    private final List<ItemStack> stacks = new ArrayList<>();
    /** The modifiers applied for the stack in each slot, so exactly those are taken off again. */
    private final List<Multimap<Attribute, AttributeModifier>> applied = new ArrayList<>();

    DynamicStackHandler(CurioStacksHandler owner, int size) {
        this.owner = owner;
        for (int i = 0; i < size; i++) {
            stacks.add(ItemStack.EMPTY);
            applied.add(HashMultimap.create());
        }
    }

    @Override
    public int getSlots() {
        return stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        if (slot < 0 || slot >= stacks.size()) {
            return;
        }
        ItemStack newStack = stack == null ? ItemStack.EMPTY : stack;
        Multimap<Attribute, AttributeModifier> old = applied.set(slot, HashMultimap.create());
        stacks.set(slot, newStack);
        owner.inventory().removeModifiers(old);
        if (newStack.m_41619_()) {
            return;
        }
        if (slot < stacks.size() && stacks.get(slot) == newStack) {
            applied.set(slot, owner.inventory().applyModifiers(owner.getIdentifier(), slot, newStack));
        } else {
            // Taking off the old stack removed this very slot: the new stack goes back to the wearer.
            owner.inventory().giveBack(newStack);
        }
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack stack = getStackInSlot(slot);
        if (amount <= 0 || stack.m_41619_()) {
            return ItemStack.EMPTY;
        }
        int taken = Math.min(amount, stack.m_41613_());
        ItemStack extracted = stack.m_41777_();
        extracted.m_41774_(extracted.m_41613_() - taken);
        if (!simulate) {
            ItemStack rest = stack.m_41777_();
            rest.m_41774_(taken);
            setStackInSlot(slot, rest.m_41619_() ? ItemStack.EMPTY : rest);
        }
        return extracted;
    }

    Multimap<Attribute, AttributeModifier> appliedIn(int slot) {
        return applied.get(slot);
    }

    /** Grows with empty slots, or empties and drops the last slots; returns the stacks taken out. */
    List<ItemStack> resize(int size) {
        List<ItemStack> removed = new ArrayList<>();
        while (stacks.size() < size) {
            stacks.add(ItemStack.EMPTY);
            applied.add(HashMultimap.create());
        }
        while (stacks.size() > Math.max(size, 0)) {
            int last = stacks.size() - 1;
            ItemStack stack = stacks.get(last);
            setStackInSlot(last, ItemStack.EMPTY);
            if (!stack.m_41619_()) {
                removed.add(stack);
            }
            // Taking the stack off may itself have changed the size.
            if (stacks.size() - 1 == last) {
                stacks.remove(last);
                applied.remove(last);
            }
            size = owner.getSlots();
        }
        return removed;
    }
}
