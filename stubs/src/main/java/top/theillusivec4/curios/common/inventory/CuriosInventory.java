// Stand-in for Curios's per-wearer curio inventory (implementation behind ICuriosItemHandler).
package top.theillusivec4.curios.common.inventory;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotAttribute;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Nothing here is saved to or loaded from NBT, so the slots last only as long as this object,
 * whereas Curios keeps the inventory as an entity capability saved with the entity.
 */
public class CuriosInventory implements ICuriosItemHandler {
    private LivingEntity wearer;
    private final Map<String, CurioStacksHandler> handlers = new LinkedHashMap<>();

    public CuriosInventory(LivingEntity wearer, Map<String, Integer> slotTypes) {
        this.wearer = wearer;
        slotTypes.forEach((id, size) -> handlers.put(id, new CurioStacksHandler(this, id, size)));
    }

    /** A new entity object for the same wearer (relog, respawn): the worn modifiers are put on it. */
    public void bindWearer(LivingEntity entity) {
        if (entity == wearer) {
            return;
        }
        wearer = entity;
        for (CurioStacksHandler handler : handlers.values()) {
            for (int i = 0; i < handler.stacks().getSlots(); i++) {
                handler.stacks().appliedIn(i).forEach((attribute, modifier) -> {
                    if (!(attribute instanceof SlotAttribute)) {
                        applyToWearer(attribute, modifier);
                    }
                });
            }
        }
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        return Collections.unmodifiableMap(handlers);
    }

    @Override
    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        return Optional.ofNullable(handlers.get(identifier));
    }

    @Override
    public List<SlotResult> findCurios(Item... items) {
        List<Item> wanted = Arrays.asList(items);
        return findCurios(stack -> wanted.contains(stack.m_41720_()));
    }

    @Override
    public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        List<SlotResult> results = new ArrayList<>();
        for (CurioStacksHandler handler : handlers.values()) {
            for (int i = 0; i < handler.stacks().getSlots(); i++) {
                ItemStack stack = handler.stacks().getStackInSlot(i);
                if (!stack.m_41619_() && filter.test(stack)) {
                    results.add(new SlotResult(new SlotContext(handler.getIdentifier(), wearer, i), stack));
                }
            }
        }
        return results;
    }

    @Override
    public Optional<SlotResult> findFirstCurio(Item item) {
        return findFirstCurio(stack -> stack.m_41720_() == item);
    }

    @Override
    public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
        return findCurios(filter).stream().findFirst();
    }

    @Override
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        CurioStacksHandler handler = handlers.get(identifier);
        if (handler != null) {
            handler.stacks().setStackInSlot(index, stack);
        }
    }

    @Override
    public boolean equipCurio(String identifier, ItemStack stack) {
        CurioStacksHandler handler = handlers.get(identifier);
        if (handler == null || stack == null || stack.m_41619_()) {
            return false;
        }
        for (int i = 0; i < handler.stacks().getSlots(); i++) {
            if (handler.stacks().getStackInSlot(i).m_41619_()) {
                SlotContext context = new SlotContext(identifier, wearer, i);
                if (stack.m_41720_() instanceof ICurioItem curio && !curio.canEquip(context, stack)) {
                    return false;
                }
                handler.stacks().setStackInSlot(i, stack.m_41777_());
                return true;
            }
        }
        return false;
    }

    /** Tries the slot types given for the item (CuriosApi.addItemSlots); with none given, every slot type in order. */
    @Override
    public boolean equipCurio(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        Collection<String> ids = CuriosApi.getItemSlots(stack.m_41720_());
        for (String id : ids.isEmpty() ? new ArrayList<>(handlers.keySet()) : ids) {
            if (equipCurio(id, stack)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ItemStack unequipCurio(String identifier, int index) {
        CurioStacksHandler handler = handlers.get(identifier);
        if (handler == null) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = handler.stacks().getStackInSlot(index);
        if (stack.m_41619_()) {
            return ItemStack.EMPTY;
        }
        if (stack.m_41720_() instanceof ICurioItem curio
                && !curio.canUnequip(new SlotContext(identifier, wearer, index), stack)) {
            return ItemStack.EMPTY;
        }
        handler.stacks().setStackInSlot(index, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void tick() {
        for (CurioStacksHandler handler : handlers.values()) {
            for (int i = 0; i < handler.stacks().getSlots(); i++) {
                ItemStack stack = handler.stacks().getStackInSlot(i);
                if (!stack.m_41619_() && stack.m_41720_() instanceof ICurioItem curio) {
                    curio.curioTick(new SlotContext(handler.getIdentifier(), wearer, i), stack);
                }
            }
        }
    }

    /**
     * Unlike Curios, the keepInventory game rule is not checked and no drop-rules or curio-drops
     * events are posted, so listeners cannot change these drops.
     */
    @Override
    public List<ItemStack> removeDropsOnDeath(DamageSource source, int lootingLevel, boolean recentlyHit) {
        List<ItemStack> drops = new ArrayList<>();
        for (CurioStacksHandler handler : new ArrayList<>(handlers.values())) {
            for (int i = handler.stacks().getSlots() - 1; i >= 0; i--) {
                ItemStack stack = handler.stacks().getStackInSlot(i);
                if (stack.m_41619_()) {
                    continue;
                }
                ICurio.DropRule rule = stack.m_41720_() instanceof ICurioItem curio
                        ? curio.getDropRule(new SlotContext(handler.getIdentifier(), wearer, i), source, lootingLevel, recentlyHit, stack)
                        : ICurio.DropRule.DEFAULT;
                if (rule == ICurio.DropRule.ALWAYS_KEEP) {
                    continue;
                }
                handler.stacks().setStackInSlot(i, ItemStack.EMPTY);
                if (rule != ICurio.DropRule.DESTROY) {
                    drops.add(stack);
                }
            }
        }
        return drops;
    }

    /** Works out the stack's modifiers (item's own plus CurioAttributeModifierEvent) and applies them; returns what was applied. */
    Multimap<Attribute, AttributeModifier> applyModifiers(String identifier, int index, ItemStack stack) {
        SlotContext context = new SlotContext(identifier, wearer, index);
        UUID uuid = UUID.nameUUIDFromBytes((identifier + index).getBytes(StandardCharsets.UTF_8));
        Multimap<Attribute, AttributeModifier> own = stack.m_41720_() instanceof ICurioItem curio
                ? curio.getAttributeModifiers(context, uuid, stack) : HashMultimap.create();
        CurioAttributeModifierEvent event = new CurioAttributeModifierEvent(stack, context, uuid, own);
        MinecraftForge.EVENT_BUS.post(event);
        Multimap<Attribute, AttributeModifier> applied = HashMultimap.create(event.getModifiers());
        applied.forEach((attribute, modifier) -> {
            if (attribute instanceof SlotAttribute slot) {
                CurioStacksHandler handler = handlers.get(slot.getIdentifier());
                if (handler != null) {
                    handler.addTransientModifier(modifier);
                }
            } else {
                applyToWearer(attribute, modifier);
            }
        });
        return applied;
    }

    void removeModifiers(Multimap<Attribute, AttributeModifier> applied) {
        applied.forEach((attribute, modifier) -> {
            if (attribute instanceof SlotAttribute slot) {
                CurioStacksHandler handler = handlers.get(slot.getIdentifier());
                if (handler != null) {
                    handler.removeModifier(modifier.m_22209_());
                }
            } else if (attribute != null) {
                AttributeInstance instance = wearer.m_21051_(attribute);
                if (instance != null) {
                    instance.m_22120_(modifier.m_22209_());
                }
            }
        });
    }

    private void applyToWearer(Attribute attribute, AttributeModifier modifier) {
        if (attribute == null) {
            return;
        }
        AttributeInstance instance = wearer.m_21051_(attribute);
        if (instance != null) {
            instance.m_22120_(modifier.m_22209_());
            instance.m_22125_(modifier);
        }
    }

    /** A stack pushed out of a slot (slot count shrank): into the wearer's inventory, else dropped. */
    void giveBack(ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }
        if (wearer instanceof Player player) {
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }
    }
}
