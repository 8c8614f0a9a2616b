// Stand-in for Curios's top.theillusivec4.curios.api.type.capability.ICuriosItemHandler: holds only the members this mod calls.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** The curio slots of one wearer, by slot type id. */
public interface ICuriosItemHandler {

    /** Slot type id -> its handler, in slot type order. */
    Map<String, ICurioStacksHandler> getCurios();

    Optional<ICurioStacksHandler> getStacksHandler(String identifier);

    List<SlotResult> findCurios(Item... items);

    List<SlotResult> findCurios(Predicate<ItemStack> filter);

    Optional<SlotResult> findFirstCurio(Item item);

    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);

    /** Puts the stack in the slot as is (no canEquip/canUnequip check), like Curios's helper does. */
    void setEquippedCurio(String identifier, int index, ItemStack stack);

    /**
     * Puts a copy of the stack into the first empty slot of the given type whose canEquip agrees; true when placed.
     */
    boolean equipCurio(String identifier, ItemStack stack);

    /** Same, trying the slot types the item is allowed in (CuriosApi.getItemSlots). */
    boolean equipCurio(ItemStack stack);

    /** Takes the stack out of the slot if its canUnequip agrees; returns it, or an empty stack when refused. */
    ItemStack unequipCurio(String identifier, int index);

    /** Calls curioTick of every worn curio item. */
    void tick();

    /** On death: takes out and returns the stacks whose drop rule says drop; DESTROY ones are removed, ALWAYS_KEEP ones stay. */
    List<ItemStack> removeDropsOnDeath(DamageSource source, int lootingLevel, boolean recentlyHit);
}
