// Stand-in for Curios's top.theillusivec4.curios.api.CuriosApi: holds only the members this mod calls.
package top.theillusivec4.curios.api;

import com.google.common.collect.Multimap;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;
import top.theillusivec4.curios.common.data.SlotData;
import top.theillusivec4.curios.common.inventory.CuriosInventory;

/**
 * Entry point of the Curios stand-in. Keeps the slot types players get (id -> base slot count), which items may go into
 * which slot types, and one curio inventory per player (by UUID, so a player object made again for the same
 * player gets the same slots back).
 */
public final class CuriosApi {
    private static final Map<String, Integer> SLOT_TYPES = new LinkedHashMap<>();
    private static final Map<Item, Set<String>> ITEM_SLOTS = new HashMap<>();
    private static final Map<UUID, CuriosInventory> INVENTORIES = new HashMap<>();
    private static final ICuriosHelper HELPER = new ICuriosHelper() {
    };
    private static boolean listening;

    static {
        // The slot types the mod's code names, given to players (two rings, one of each other: the
        // stand-in's own choice); then the slot data of every data pack on the classpath (slots files
        // set sizes, entities files give players more slot types).
        for (String id : new String[]{"ring", "charm", "curio", "scroll"}) {
            SLOT_TYPES.put(id, id.equals("ring") ? 2 : 1);
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        SlotData data = SlotData.load(loader != null ? loader : CuriosApi.class.getClassLoader());
        for (String id : data.playerSlots()) {
            SLOT_TYPES.put(id, data.sizes().getOrDefault(id, 1));
        }
        data.sizes().forEach(SLOT_TYPES::replace);
        registerListeners();
    }

    /**
     * Puts Curios's own listeners on the FORGE bus (once): curioTick on each living tick, worn curios into the
     * death drops by their drop rule, and the curio tooltip lines. The loader calls this at start.
     */
    public static synchronized void registerListeners() {
        if (!listening) {
            listening = true;
            MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingEvent.LivingTickEvent.class,
                    event -> tickCurios(event.getEntity()));
            MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingDropsEvent.class, CuriosApi::onDrops);
            MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, ItemTooltipEvent.class, CuriosApi::onTooltip);
        }
    }

    /** Curios whose drop rule lets them go are taken out of their slots and dropped with the rest (looting 0). */
    private static void onDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        getCuriosInventory(entity).ifPresent(handler -> {
            for (ItemStack stack : handler.removeDropsOnDeath(event.getSource(), 0, true)) {
                event.getDrops().add(new ItemEntity(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), stack));
            }
        });
    }

    /**
     * Adds the lines Curios shows under a curio item: the modifiers it gives when worn (in the first slot type it
     * may use; its own and those of CurioAttributeModifierEvent), after the item's getAttributesTooltip has seen them.
     */
    private static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_() || !(stack.m_41720_() instanceof ICurioItem curio)) {
            return;
        }
        Set<String> ids = getItemSlots(stack.m_41720_());
        String id = ids.isEmpty() ? "curio" : ids.iterator().next();
        SlotContext context = new SlotContext(id, event.getEntity(), 0);
        UUID uuid = UUID.nameUUIDFromBytes((id + 0).getBytes());
        CurioAttributeModifierEvent modifierEvent = new CurioAttributeModifierEvent(stack, context, uuid,
                curio.getAttributeModifiers(context, uuid, stack));
        MinecraftForge.EVENT_BUS.post(modifierEvent);
        Multimap<Attribute, AttributeModifier> modifiers = modifierEvent.getModifiers();
        List<Component> lines = new ArrayList<>();
        if (!modifiers.isEmpty()) {
            lines.add(Component.m_237113_(""));
            lines.add(Component.m_237115_("curios.modifiers." + id));
            modifiers.forEach((attribute, modifier) -> {
                String amount = (modifier.m_22218_() >= 0 ? "+" : "") + modifier.m_22218_();
                String name = attribute instanceof SlotAttribute slot ? "curios.slot." + slot.getIdentifier()
                        : attribute == null ? "?" : attribute.getDescriptionId();
                lines.add(Component.m_237113_(amount + " ").m_7220_(Component.m_237115_(name)));
            });
        }
        event.getToolTip().addAll(curio.getAttributesTooltip(lines, stack));
    }

    private CuriosApi() {
    }

    /** Slot types the item may go into; empty when none were given. */
    public static synchronized Set<String> getItemSlots(Item item) {
        return Collections.unmodifiableSet(ITEM_SLOTS.getOrDefault(item, Collections.emptySet()));
    }

    /** The curio slots of a player; empty for other entities. */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) {
            return LazyOptional.empty();
        }
        CuriosInventory inventory;
        synchronized (CuriosApi.class) {
            inventory = INVENTORIES.computeIfAbsent(entity.m_20148_(), id -> new CuriosInventory(entity, SLOT_TYPES));
        }
        // A client-side copy of the player (LocalPlayer) reads the same slots as its server player; the slots
        // stay bound to the server player, whose curios tick and give their modifiers.
        if (!entity.m_9236_().m_5776_()) {
            inventory.bindWearer(entity);
        }
        return LazyOptional.of(() -> inventory);
    }

    public static ICuriosHelper getCuriosHelper() {
        return HELPER;
    }

    /** Puts a slot-count modifier for the slot type into the map (applied to the slot type when the curio is worn). */
    public static void addSlotModifier(Multimap<Attribute, AttributeModifier> map, String identifier, UUID uuid,
                                       double amount, AttributeModifier.Operation operation) {
        map.put(SlotAttribute.getOrCreate(identifier), new AttributeModifier(uuid, identifier, amount, operation));
    }

    /** Equips a copy of the stack into the first free slot its item may use, asking canEquip. */
    public static boolean equip(LivingEntity entity, ItemStack stack) {
        return getCuriosInventory(entity).map(handler -> handler.equipCurio(stack)).orElse(false);
    }

    /** Equips a copy of the stack into the first free slot of the given type, asking canEquip. */
    public static boolean equip(LivingEntity entity, String identifier, ItemStack stack) {
        return getCuriosInventory(entity).map(handler -> handler.equipCurio(identifier, stack)).orElse(false);
    }

    /** Calls curioTick of each worn curio (done on every LivingTickEvent). */
    public static void tickCurios(LivingEntity entity) {
        getCuriosInventory(entity).ifPresent(ICuriosItemHandler::tick);
    }
}
