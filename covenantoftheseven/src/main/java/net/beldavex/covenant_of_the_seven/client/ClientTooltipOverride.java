/*
 * Swaps selected lines of Enigmatic Legacy item tooltips for this mod's own translation keys, and
 * keeps the client's copy of the player's virtuous fraction current. For four items, the tooltip
 * rewrite walks every tooltip line and replaces a recognised enigmaticlegacy key with the matching
 * covenant_of_the_seven key. Unrecognised lines are left alone. The sync runs both ways. At login
 * the server pushes a VirtuousTimeSyncPacket built from ModUtils.getVirtuousFraction. After that,
 * the client sends RequestVirtuousTimeSyncPacket when a virtue item's tooltip is shown, and
 * lastHoveredItems limits these requests to changes of hovered item.
 */
package net.beldavex.covenant_of_the_seven.client;

import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.item.SacramentItem;
import net.beldavex.covenant_of_the_seven.network.ModMessages;
import net.beldavex.covenant_of_the_seven.network.RequestVirtuousTimeSyncPacket;
import net.beldavex.covenant_of_the_seven.network.VirtuousTimeSyncPacket;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus on both sides. The login sync runs on the logical server; the
 * tooltip handlers are client-only, so they are not subscribed on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "covenant_of_the_seven", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientTooltipOverride {

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void grammarFixes(ItemTooltipEvent event) {
        // Entries are replaced in place with set(i, ...), so the list never changes size and index
        // i stays valid through the loop. Keys missing from the switch fall to the empty default.
        // For example, cursedRing9 becomes tooltip.covenant_of_the_seven.cursedRing9, while
        // cursedRing8 is kept unchanged.
        if (event.getItemStack().m_150930_(EnigmaticItems.CURSED_RING)) {
            for (int i = 0; i < event.getToolTip().size(); i++) {
                Component component = event.getToolTip().get(i);
                // The pattern match filters and binds at once: only lines whose contents are
                // TranslatableContents carry a key to compare, and literal lines are skipped.
                if (component.m_214077_() instanceof TranslatableContents translatable) {
                    String key = translatable.m_237508_();
                    switch (key) {
                        case "tooltip.enigmaticlegacy.cursedRingLore1" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.cursedRingLore1"));
                        case "tooltip.enigmaticlegacy.cursedRingLore2" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.cursedRingLore2"));
                        case "tooltip.enigmaticlegacy.cursedRingLore5" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.cursedRingLore5"));
                        case "tooltip.enigmaticlegacy.cursedRingLore6" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.cursedRingLore6"));
                        // The original keys come in two forms, cursedRingLoreN and cursedRingN,
                        // and each replacement mirrors the exact form it replaces.
                        case "tooltip.enigmaticlegacy.cursedRing7" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.cursedRing7"));
                        case "tooltip.enigmaticlegacy.cursedRing9" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.cursedRing9"));
                        case "tooltip.enigmaticlegacy.cursedRing10" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.cursedRing10"));
                        case "tooltip.enigmaticlegacy.cursedRing16" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.cursedRing16"));
                        case "tooltip.enigmaticlegacy.cursedRing17" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.cursedRing17"));
                        case "tooltip.enigmaticlegacy.cursedRing18" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.cursedRing18"));
                        default -> {
                        }
                    }
                }
            }
        }
        // These four checks are separate ifs, not else-if, so each item block runs its own
        // independent scan. Here only the two desolation keys are swapped.
        if (event.getItemStack().m_150930_(EnigmaticItems.DESOLATION_RING)) {
            for (int i = 0; i < event.getToolTip().size(); i++) {
                Component component = event.getToolTip().get(i);
                if (component.m_214077_() instanceof TranslatableContents translatable) {
                    String key = translatable.m_237508_();
                    switch (key) {
                        case "tooltip.enigmaticlegacy.desolationRing1" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.desolationRing1"));
                        case "tooltip.enigmaticlegacy.desolationRing2" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.desolationRing2"));
                        default -> {
                        }
                    }
                }
            }
        }
        // Same scan for the abyssal heart; only keys 1 and 4 are redirected, and the other lines
        // keep the Enigmatic Legacy text.
        if (event.getItemStack().m_150930_(EnigmaticItems.ABYSSAL_HEART)) {
            for (int i = 0; i < event.getToolTip().size(); i++) {
                Component component = event.getToolTip().get(i);
                if (component.m_214077_() instanceof TranslatableContents translatable) {
                    String key = translatable.m_237508_();
                    switch (key) {
                        case "tooltip.enigmaticlegacy.abyssalHeart1" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.abyssalHeart1"));
                        case "tooltip.enigmaticlegacy.abyssalHeart4" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.abyssalHeart4"));
                        default -> {
                        }
                    }
                }
            }
        }
        // Same scan for the cursed stone, covering its first three keys.
        if (event.getItemStack().m_150930_(EnigmaticItems.CURSED_STONE)) {
            for (int i = 0; i < event.getToolTip().size(); i++) {
                Component component = event.getToolTip().get(i);
                if (component.m_214077_() instanceof TranslatableContents translatable) {
                    String key = translatable.m_237508_();
                    switch (key) {
                        case "tooltip.enigmaticlegacy.cursedStone1" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.cursedStone1"));
                        case "tooltip.enigmaticlegacy.cursedStone2" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.cursedStone2"));
                        case "tooltip.enigmaticlegacy.cursedStone3" ->
                                event.getToolTip().set(i, Component.m_237115_("tooltip.covenant_of_the_seven.cursedStone3"));
                        default -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the fraction once at login, so the client has a value before any tooltip triggers a
     * request.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_)
            return;

        // The cast to ServerPlayer is unchecked; the level flag test above is the only thing
        // standing before it.
        ModMessages.sendToPlayer(
                new VirtuousTimeSyncPacket(ModUtils.getVirtuousFraction(player)),
                (ServerPlayer) player
        );
    }

    /**
     * Maps a player UUID to the saved stack of the last virtue item whose tooltip was shown. An
     * entry is dropped as soon as a tooltip for a non-target item appears, so each player has at
     * most one entry.
     */
    private static final Map<UUID, ItemStack> lastHoveredItems = new HashMap<>();

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void virtuePercentageSync(ItemTooltipEvent event) {
        // Without an entity there is no UUID to key the map by, so nothing is tracked or
        // requested.
        if (event.getEntity() == null)
            return;

        UUID playerId = event.getEntity().m_20148_();
        ItemStack currentItem = event.getItemStack();

        // A stack is a target if it is one of three registered mod items, or if its item is any
        // SacramentItem instance.
        boolean isTargetItem = currentItem.m_150930_(ModItems.THE_AETERNUM.get()) ||
                currentItem.m_150930_(ModItems.EXALTATION_RING.get()) ||
                currentItem.m_150930_(ModItems.SERAPHIC_HEART.get()) ||
                (currentItem.m_41720_() instanceof SacramentItem);

        ItemStack lastHovered = lastHoveredItems.get(playerId);

        // Clearing the entry here means that coming back to the same virtue item later is treated
        // as a change and triggers a fresh request.
        if (!isTargetItem) {
            lastHoveredItems.remove(playerId);
            return;
        }
        // Only ask the server for a fresh value when the hovered item changes
        if (lastHovered == null || !ItemStack.m_150942_(currentItem, lastHovered)) {
            lastHoveredItems.put(playerId, currentItem.m_41777_());
            // Trace: hover the Aeternum with no entry, and a request is sent. Keep hovering, the
            // stacks compare equal, and nothing is sent. Move to a stone, and the entry is
            // removed. Return to the Aeternum, the entry is null, and a request is sent again.
            ModMessages.sendToServer(new RequestVirtuousTimeSyncPacket());
        }
    }
}
