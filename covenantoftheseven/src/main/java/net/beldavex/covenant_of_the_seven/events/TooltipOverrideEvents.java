package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.api.items.ICursed;
import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.item.virtue.SacramentItem;
import net.beldavex.covenant_of_the_seven.network.AmbrosialArborSyncPacket;
import net.beldavex.covenant_of_the_seven.network.LastDamageTypeTakenSyncPacket;
import net.beldavex.covenant_of_the_seven.network.MedallionStatusSyncPacket;
import net.beldavex.covenant_of_the_seven.network.ModMessages;
import net.beldavex.covenant_of_the_seven.network.RequestVirtuousTimeSyncPacket;
import net.beldavex.covenant_of_the_seven.network.VirtuousTimeSyncPacket;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge bus on both sides. The login sync runs on the logical server; the tooltip
 * handlers are client-only, so they run only in a client process.
 */
@Mod.EventBusSubscriber(modid = "covenant_of_the_seven", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TooltipOverrideEvents {

    /**
     * Each item check below is a separate if, not else-if, so a stack that matches several checks
     * goes through each pass in turn. Every pass edits the tooltip list in place with replaceAll,
     * so line order and count are kept. Lines that are not TranslatableContents, or whose string
     * matches no case, are returned unchanged.
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void generalModifications(ItemTooltipEvent event){
        if(event.getItemStack().m_150930_(EnigmaticItems.CURSED_RING)){
            event.getToolTip().replaceAll(component -> {
                // Only TranslatableContents carry a lookup string that can be compared, so literal
                // or other lines fall through to the return of the original component.
                ComponentContents contents = component.m_214077_();
                if (contents instanceof TranslatableContents loc) {
                    return switch (loc.m_237508_()) {
                        case "tooltip.enigmaticlegacy.cursedRingLore1" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedRingLore1_grammar");
                        case "tooltip.enigmaticlegacy.cursedRingLore2" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedRingLore2_grammar");
                        case "tooltip.enigmaticlegacy.cursedRingLore5" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedRingLore5_grammar");
                        case "tooltip.enigmaticlegacy.cursedRingLore6" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedRingLore6_grammar");
                        case "tooltip.enigmaticlegacy.cursedRing7" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedRing7");
                        case "tooltip.enigmaticlegacy.cursedRing9" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedRing9");
                        case "tooltip.enigmaticlegacy.cursedRing10" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedRing10");
                        case "tooltip.enigmaticlegacy.cursedRing16" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedRing16");
                        case "tooltip.enigmaticlegacy.cursedRing17" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedRing17");
                        case "tooltip.enigmaticlegacy.cursedRing18" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedRing18");
                        // Only the listed strings are swapped. For example, cursedRingLore3 is not
                        // listed and keeps its original text.
                        default -> component;
                    };
                }
                return component;
            });
        }

        if(event.getItemStack().m_150930_(EnigmaticItems.DESOLATION_RING)){
            event.getToolTip().replaceAll(component -> {
                ComponentContents contents = component.m_214077_();
                if (contents instanceof TranslatableContents loc) {
                    return switch (loc.m_237508_()) {
                        case "tooltip.enigmaticlegacy.desolationRing1" -> Component.m_237115_("tooltip.covenant_of_the_seven.desolationRing1");
                        case "tooltip.enigmaticlegacy.desolationRing2" -> Component.m_237115_("tooltip.covenant_of_the_seven.desolationRing2");
                        default -> component;
                    };
                }
                return component;
            });
        }

        if(event.getItemStack().m_150930_(EnigmaticItems.ABYSSAL_HEART)){
            event.getToolTip().replaceAll(component -> {
                ComponentContents contents = component.m_214077_();
                if (contents instanceof TranslatableContents loc) {
                    return switch (loc.m_237508_()) {
                        case "tooltip.enigmaticlegacy.abyssalHeart1" -> Component.m_237115_("tooltip.covenant_of_the_seven.abyssalHeart1_grammar");
                        case "tooltip.enigmaticlegacy.abyssalHeart4" -> Component.m_237115_("tooltip.covenant_of_the_seven.abyssalHeart4_grammar");
                        default -> component;
                    };
                }
                return component;
            });
        }

        if(event.getItemStack().m_150930_(EnigmaticItems.CURSED_STONE)){
            event.getToolTip().replaceAll(component -> {
                ComponentContents contents = component.m_214077_();
                if (contents instanceof TranslatableContents loc) {
                    return switch (loc.m_237508_()) {
                        case "tooltip.enigmaticlegacy.cursedStone1" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedStone1_grammar");
                        case "tooltip.enigmaticlegacy.cursedStone2" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedStone2_grammar");
                        case "tooltip.enigmaticlegacy.cursedStone3" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedStone3_grammar");
                        default -> component;
                    };
                }
                return component;
            });
        }

        // This test is on the item's type, not on one item, so it covers every item implementing
        // ICursed, the cursed ring included.
        if(event.getItemStack().m_41720_() instanceof ICursed){
            event.getToolTip().replaceAll(component -> {
                ComponentContents contents = component.m_214077_();
                if (contents instanceof TranslatableContents loc) {
                    return switch (loc.m_237508_()) {
                        case "tooltip.enigmaticlegacy.cursed_scroll4" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursed_scroll4_grammar");
                        // The colour tracks the local client player, not the event entity. With no
                        // player loaded the line is DARK_RED. With a player wearing CURSED_RING as
                        // a curio it is GOLD. Otherwise it is DARK_RED. The colour is recomputed
                        // each time the tooltip is built.
                        case "tooltip.enigmaticlegacy.cursedOnesOnly2" -> Component.m_237115_("tooltip.covenant_of_the_seven.cursedOnesOnly2_grammar").m_130940_(Minecraft.m_91087_().f_91074_ != null && SuperpositionHandler.hasCurio(Minecraft.m_91087_().f_91074_, EnigmaticItems.CURSED_RING) ? ChatFormatting.GOLD : ChatFormatting.DARK_RED);
                        default -> component;
                    };
                }
                return component;
            });
        }

        // The three blessedOnesOnly lines keep their own strings, so only their colour changes:
        // GOLD when the local player wears VIRTUE_RING as a curio, DARK_GRAY when not or when
        // there is no player.
        if(event.getItemStack().m_41720_() instanceof IVirtue){
            event.getToolTip().replaceAll(component -> {
                ComponentContents contents = component.m_214077_();
                if (contents instanceof TranslatableContents loc) {
                    return switch (loc.m_237508_()) {
                        case "tooltip.covenant_of_the_seven.blessedOnesOnly1" -> Component.m_237115_("tooltip.covenant_of_the_seven.blessedOnesOnly1").m_130940_(Minecraft.m_91087_().f_91074_ != null && SuperpositionHandler.hasCurio(Minecraft.m_91087_().f_91074_, ModItems.VIRTUE_RING.get()) ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY);
                        case "tooltip.covenant_of_the_seven.blessedOnesOnly2" -> Component.m_237115_("tooltip.covenant_of_the_seven.blessedOnesOnly2").m_130940_(Minecraft.m_91087_().f_91074_ != null && SuperpositionHandler.hasCurio(Minecraft.m_91087_().f_91074_, ModItems.VIRTUE_RING.get()) ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY);
                        case "tooltip.covenant_of_the_seven.blessedOnesOnly_alt" -> Component.m_237115_("tooltip.covenant_of_the_seven.blessedOnesOnly_alt").m_130940_(Minecraft.m_91087_().f_91074_ != null && SuperpositionHandler.hasCurio(Minecraft.m_91087_().f_91074_, ModItems.VIRTUE_RING.get()) ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY);
                        default -> component;
                    };
                }
                return component;
            });
        }
    }

    /**
     * LOWEST priority makes this run after normal-priority handlers such as generalModifications.
     * Any line they add or rename that still matches one of the strings below is also removed.
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void disableOriginalFourthCurse(ItemTooltipEvent event) {
        if(event.getItemStack().m_150930_(EnigmaticItems.THE_TWIST)){
            event.getToolTip().removeIf(component -> {
                ComponentContents contents = component.m_214077_();
                if (contents instanceof TranslatableContents loc) {
                    // Two strings are removed per item. removeIf shortens the list, so the lines
                    // after them move up.
                    return loc.m_237508_().equals("tooltip.enigmaticlegacy.theTwist4") || loc.m_237508_().equals("tooltip.enigmaticlegacy.theTwist5");
                }
                return false;
            });
        }

        if(event.getItemStack().m_150930_(EnigmaticItems.THE_INFINITUM)){
            event.getToolTip().removeIf(component -> {
                ComponentContents contents = component.m_214077_();
                if (contents instanceof TranslatableContents loc) {
                    return loc.m_237508_().equals("tooltip.enigmaticlegacy.theInfinitum2") || loc.m_237508_().equals("tooltip.enigmaticlegacy.theInfinitum3");
                }
                return false;
            });
        }

        if(event.getItemStack().m_150930_(EnigmaticItems.ELDRITCH_PAN)){
            event.getToolTip().removeIf(component -> {
                ComponentContents contents = component.m_214077_();
                if (contents instanceof TranslatableContents loc) {
                    return loc.m_237508_().equals("tooltip.enigmaticlegacy.eldritchPan1") || loc.m_237508_().equals("tooltip.enigmaticlegacy.eldritchPan2");
                }
                return false;
            });
        }
    }

    /**
     * Runs on both sides because of the class subscription. The guard below keeps the packet sends
     * to the logical server.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();

        // When the level flag is set, the handler returns. Past this point the player is treated
        // as a ServerPlayer, and the casts below would fail for a client-side player.
        if(player.m_9236_().f_46443_) {
            return;
        }

        // Four independent values are read from the player through ModUtils and each is sent as
        // its own packet to this player only.
        ModMessages.sendToPlayer(new AmbrosialArborSyncPacket(ModUtils.hasConsumedAmbrosialArbor(player)), (ServerPlayer) player);
        ModMessages.sendToPlayer(new VirtuousTimeSyncPacket(ModUtils.getVirtuousFraction(player)), (ServerPlayer) player);
        ModMessages.sendToPlayer(new MedallionStatusSyncPacket(ModUtils.hasMedallionActive(player)), (ServerPlayer) player);
        ModMessages.sendToPlayer(new LastDamageTypeTakenSyncPacket(ModUtils.getLastDamageTypeTaken(player)), (ServerPlayer) player);
    }

    /**
     * Keyed by the entity's UUID from the tooltip event. An entry is removed as soon as a
     * non-tracked item is hovered, so the map holds at most one stack per player that is currently
     * hovering a tracked item.
     */
    private static final Map<UUID, ItemStack> lastHoveredItems = new HashMap<>();

    /**
     * A tooltip event fires each time the tooltip is built, so without the comparison below a
     * request would go out on every event while the mouse rests on the item.
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void virtuePercentageSync(ItemTooltipEvent event) {
        if(event.getEntity() == null) {
            return;
        }

        UUID playerId = event.getEntity().m_20148_();
        ItemStack currentItem = event.getItemStack();
        // Tracked items are three specific items plus any item whose type is SacramentItem.
        boolean isTargetItem = currentItem.m_150930_(ModItems.THE_AETERNUM.get())
                || currentItem.m_150930_(ModItems.EXALTATION_RING.get())
                || currentItem.m_150930_(ModItems.SERAPHIC_HEART.get())
                || currentItem.m_41720_() instanceof SacramentItem;

        ItemStack lastHovered = lastHoveredItems.get(playerId);

        // Removing the entry means that hovering A, then another item, then A again sends a second
        // request for A.
        if (!isTargetItem) {
            lastHoveredItems.remove(playerId);
            return;
        }

        // Only ask the server for fresh data when a different stack starts being hovered
        if (lastHovered == null || !ItemStack.m_150942_(currentItem, lastHovered)) {
            lastHoveredItems.put(playerId, currentItem.m_41777_());
            ModMessages.sendToServer(new RequestVirtuousTimeSyncPacket());
        }
    }

    /**
     * LOWEST priority lets this see the lines already recoloured by generalModifications. The
     * blessedOnesOnly lines it keeps below therefore keep their GOLD or DARK_GRAY colour.
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void virtueObfuscation(ItemTooltipEvent event){
        // There is nothing to check the ring against without an entity. Entities for which m_7500_
        // is true always see the plain tooltip.
        if(event.getEntity() == null || event.getEntity().m_7500_()) {
            return;
        }

        // The VIRTUE_RING itself is excluded, so its own tooltip always stays readable even though
        // it may be an IVirtue.
        if(!event.getItemStack().m_150930_(ModItems.VIRTUE_RING.get()) && event.getItemStack().m_41720_() instanceof IVirtue) {
            // The curio check uses the event's entity, whereas the colour in generalModifications
            // uses the Minecraft client player.
            if (!SuperpositionHandler.hasCurio(event.getEntity(), ModItems.VIRTUE_RING.get())) {
                event.getToolTip().replaceAll(component -> {
                    ComponentContents contents = component.m_214077_();
                    // startsWith covers all three blessedOnesOnly strings, including
                    // blessedOnesOnly_alt, so the hint about needing the ring stays readable while
                    // everything else is scrambled.
                    if (contents instanceof TranslatableContents loc && loc.m_237508_().startsWith("tooltip.covenant_of_the_seven.blessedOnesOnly")) {
                        return component;
                    }
                    // Every other line, translatable or not, is rebuilt as a literal from
                    // SuperpositionHandler.obscureString applied to its resolved text. The
                    // original component's m_7383_ is passed to m_130948_ on the new literal.
                    return Component.m_237113_(SuperpositionHandler.obscureString(component.getString())).m_130948_(component.m_7383_());
                });
            }
        }
    }
}
