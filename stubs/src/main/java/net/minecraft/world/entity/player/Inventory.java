// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: holds only the members this mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * A player's slots: 0-35 main (0-8 the hotbar), 36-39 armor (feet, legs, chest, head), 40 offhand.
 */
public class Inventory {
    public static final int INVENTORY_SIZE = 36;

    /** items, armor, offhand */
    public final List<ItemStack> f_35974_ = filled(INVENTORY_SIZE);
    public final List<ItemStack> f_35975_ = filled(4);
    public final List<ItemStack> f_35976_ = filled(1);
    /** selected: the hotbar slot in the main hand */
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static List<ItemStack> filled(int size) {
        List<ItemStack> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) list.add(ItemStack.f_41583_);
        return list;
    }

    /** The filled slots under their slot numbers, as the player's saved data holds them. */
    public CompoundTag save() {
        CompoundTag slots = new CompoundTag();
        for (int slot = 0; slot < m_6643_(); slot++) {
            if (!m_8020_(slot).m_41619_()) slots.put(Integer.toString(slot), m_8020_(slot).save(new CompoundTag()));
        }
        return slots;
    }

    public void load(CompoundTag slots) {
        for (int slot = 0; slot < m_6643_(); slot++) {
            String key = Integer.toString(slot);
            m_6836_(slot, slots.contains(key) ? ItemStack.of(slots.getCompound(key)) : ItemStack.f_41583_);
        }
    }

    /** getContainerSize */
    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }

    private List<ItemStack> listFor(int slot) {
        if (slot < f_35974_.size()) return f_35974_;
        if (slot < f_35974_.size() + f_35975_.size()) return f_35975_;
        return f_35976_;
    }

    private int indexIn(int slot) {
        if (slot < f_35974_.size()) return slot;
        if (slot < f_35974_.size() + f_35975_.size()) return slot - f_35974_.size();
        return slot - f_35974_.size() - f_35975_.size();
    }

    /** getItem: the live stack in the slot, EMPTY outside the inventory */
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) return ItemStack.f_41583_;
        return listFor(slot).get(indexIn(slot));
    }
    public ItemStack getItem(int slot) { return m_8020_(slot); }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= m_6643_()) return;
        listFor(slot).set(indexIn(slot), stack);
    }
    public void setItem(int slot, ItemStack stack) { m_6836_(slot, stack); }

    /** getSelected: the main-hand stack */
    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    /**
     * add: puts the stack into the main slots, first onto stacks of the same item and tags, then
     * into empty slots. What fits is taken from the given stack. True when all of it fitted.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack existing = f_35974_.get(i);
            if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack)) {
                int move = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
                if (move > 0) {
                    existing.m_41769_(move);
                    stack.m_41774_(move);
                }
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int move = Math.min(stack.m_41613_(), stack.m_41741_());
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(move);
                f_35974_.set(i, placed);
                stack.m_41774_(move);
            }
        }
        return stack.m_41619_();
    }
    public boolean add(ItemStack stack) { return m_36054_(stack); }

    /**
     * Runs the inventoryTick of each item in every compartment (main, armor, off hand), as the
     * player's tick does; the slot is the index in its compartment, selected only for the main hand.
     */
    public void tick() {
        for (List<ItemStack> compartment : List.of(f_35974_, f_35975_, f_35976_)) {
            for (int i = 0; i < compartment.size(); i++) {
                ItemStack stack = compartment.get(i);
                if (!stack.m_41619_()) {
                    stack.m_41720_().inventoryTick(stack, f_35978_.m_9236_(), f_35978_, i, compartment == f_35974_ && i == f_35977_);
                }
            }
        }
    }

    /** Takes every stack out of the inventory (for death drops). */
    public List<ItemStack> removeAll() {
        List<ItemStack> taken = new ArrayList<>();
        for (int slot = 0; slot < m_6643_(); slot++) {
            ItemStack stack = m_8020_(slot);
            if (!stack.m_41619_()) {
                taken.add(stack);
                m_6836_(slot, ItemStack.f_41583_);
            }
        }
        return taken;
    }
}
