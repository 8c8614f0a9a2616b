/*
 * Boots the mod through the shared loader and checks, in order of a player's life, what start-up
 * registers, that an edited common config file changes a computed value after a reload, that the
 * starter Virtue Ring is handed out once, that seven player capabilities survive logout and
 * respawn, and that the two reset commands work and fail quietly. All tests share one server and
 * world, so each takes a new player from TestWorld and restores any file it changes in a finally
 * block. The fixed counts (57 items, 56 tab entries, 10 message types, two key mappings) pin the
 * registry contents, so adding or removing one of these means updating the matching assertion.
 */
package net.beldavex.covenant_of_the_seven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import net.beldavex.covenant_of_the_seven.api.capabilities.SeraphicHeartCount;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.SeraphicHeartCountProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.VirtueRingTimeProvider;
import net.beldavex.covenant_of_the_seven.gui.AuraContainerOverlay;
import net.beldavex.covenant_of_the_seven.gui.ResourceBarOverlay;
import net.beldavex.covenant_of_the_seven.item.ModCreativeModeTab;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.loot_modifiers.AdditionalLootModifier;
import net.beldavex.covenant_of_the_seven.loot_modifiers.ModLootModifiers;
import net.beldavex.covenant_of_the_seven.loot_modifiers.VirtueLootModifier;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.AmbrosialArborConsumptionProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.ConsecrationProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.InversionProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.LastDamageTypeTakenProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.MedallionStatusProvider;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs S1-S5: start, registration, player data and commands. */
class StartTest {
    /**
     * Namespace used both to filter registry keys and to build the network channel name; if it
     * differed from the mod's id, the item filter would find nothing and the channel lookup would
     * return null.
     */
    private static final String MOD_ID = "covenant_of_the_seven";

    @Test
    void s1ModLoads() {
        StandInLoader loader = TestWorld.loader();
        assertInstanceOf(CovenantOfTheSeven.class, loader.mod());

        // Only keys in this namespace are counted, so items registered by Enigmatic Legacy, Curios
        // or the other loaded mods do not change the expected 57.
        Set<ResourceLocation> items = ForgeRegistries.ITEMS.getKeys().stream()
                .filter(key -> key.getNamespace().equals(MOD_ID)).collect(Collectors.toSet());
        assertEquals(57, items.size());

        List<Item> tabItems = ModCreativeModeTab.COVENANT_TAB.get().getDisplayItems().stream()
                .map(ItemStack::getItem).toList();
        // The tab shows 56 entries against 57 registered items; the next assertion checks that
        // AUTHORITY is among those left out.
        assertEquals(56, tabItems.size());
        assertFalse(tabItems.contains(ModItems.AUTHORITY.get()));

        // assertSame requires the registry entry to be the very codec instance the modifier class
        // holds, not merely an equal one.
        assertSame(VirtueLootModifier.CODEC, ModLootModifiers.VIRTUE_LOOT.get());
        assertSame(AdditionalLootModifier.CODEC, ModLootModifiers.ADDITIONAL_LOOT.get());

        // Compared as a set, so order does not matter but an extra SERVER config, or a missing
        // CLIENT one, fails the test.
        assertEquals(Set.of(ModConfig.Type.COMMON, ModConfig.Type.CLIENT),
                loader.configs().stream().map(ModConfig::getType).collect(Collectors.toSet()));

        SimpleChannel channel = NetworkRegistry.getChannels().get(ResourceLocation.fromNamespaceAndPath(MOD_ID, "messages"));
        assertNotNull(channel);
        // Ten message types are registered on the covenant_of_the_seven:messages channel; a new
        // packet class must raise this number.
        assertEquals(10, channel.getMessageTypes().size());

        List<Object> overlays = loader.overlays().stream().map(NamedGuiOverlay::overlay).collect(Collectors.toList());
        // contains relies on equals, which for these overlay singletons means the registered
        // overlay must be the exact instance field.
        assertTrue(overlays.contains(ResourceBarOverlay.instance));
        assertTrue(overlays.contains(AuraContainerOverlay.instance));

        // List equality checks order as well as codes, so the H binding must be registered before
        // the G binding.
        assertEquals(List.of(GLFW.GLFW_KEY_H, GLFW.GLFW_KEY_G),
                loader.keyMappings().stream().map(KeyMapping::getKeyCode).toList());
    }

    @Test
    void s2ConfigFileChangesComputedValue() throws Exception {
        StandInLoader loader = TestWorld.loader();
        Path common = loader.configFile(ModConfig.Type.COMMON);
        // The file text is kept so the finally block can write it back; the regex replaces any
        // integer value of cursedScrollAttack with 9, and if the key is missing or holds a
        // non-integer nothing changes and the final assertion fails.
        String original = Files.readString(common);
        try {
            Files.writeString(common, original.replaceAll("cursedScrollAttack = \\d+", "cursedScrollAttack = 9"));
            // The reload must come before the player is made and the curios are worn, so the bonus
            // is computed from the new value.
            loader.reloadConfigs();

            ServerPlayer player = TestWorld.newPlayer();
            // The attribute is read before anything is equipped, so the expected value is this
            // base plus the bonus, whatever the defaults are.
            double base = player.m_21133_(Attributes.f_22281_);
            assertTrue(TestWorld.equip(player, EnigmaticItems.CURSED_RING));
            assertTrue(TestWorld.equip(player, EnigmaticItems.CURSED_SCROLL));
            assertTrue(TestWorld.equip(player, ModItems.FALSE_SALVATION.get()));
            // One tick is enough for the worn curios to apply their modifiers; with value 9 and
            // three curios the expected rise is 27.
            TestWorld.tick(1);
            // Three cursed curios worn: the bonus is the file's value times three.
            assertEquals(base + 9 * 3, player.m_21133_(Attributes.f_22281_), 1e-9);
        } finally {
            // Restoring and reloading in finally keeps the edited value from leaking into later
            // tests in the same JVM, even when an assertion above fails.
            Files.writeString(common, original);
            loader.reloadConfigs();
        }
    }

    @Test
    void s3StarterRingGivenOnce() {
        StandInLoader loader = TestWorld.loader();
        ServerPlayer player = TestWorld.newPlayer();
        String name = player.getScoreboardName();
        Item ring = ModItems.VIRTUE_RING.get();
        // A first login places the ring in hotbar slot 6.
        assertSame(ring, player.getInventory().getItem(6).getItem());

        loader.logout(player);
        player = loader.login(name);
        // After a plain logout and login the player still holds exactly one ring, so the grant is
        // not repeated.
        assertEquals(1, count(player, ring));

        // A player saved before the mod came, with slot 6 taken: the ring goes to a free slot.
        player.getInventory().setItem(6, new ItemStack(ModItems.HOLY_STONE.get()));
        player = relogWithoutFlag(loader, player);
        // The ring that was in slot 6 has been overwritten by the Holy Stone, so the single ring
        // found in slot 0 is a new grant placed in the first free slot.
        assertSame(ring, player.getInventory().getItem(0).getItem());

        // The same with a full inventory: the ring is dropped at the player.
        for (int slot = 0; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(ModItems.HOLY_STONE.get()));
        }
        player = relogWithoutFlag(loader, player);
        assertEquals(0, count(player, ring));
        // With nowhere to put it, the ring must appear as a live item entity near the player
        // rather than being lost.
        assertTrue(player.m_9236_().getEntitiesOfClass(ItemEntity.class, player.m_20191_().m_82400_(4))
                .stream().anyMatch(drop -> drop.m_32055_().getItem() == ring && drop.m_6084_()));
    }

    /**
     * Drops the persisted data compound before logging out, so the next login carries no record of
     * an earlier grant and the starter-ring logic runs again.
     */
    private static ServerPlayer relogWithoutFlag(StandInLoader loader, ServerPlayer player) {
        player.getPersistentData().remove(Player.PERSISTED_NBT_TAG);
        loader.logout(player);
        return loader.login(player.getScoreboardName());
    }

    /**
     * Counts slots, not items: a slot holding a stack of several rings still adds one.
     */
    private static int count(Player player, Item item) {
        int count = 0;
        for (int slot = 0; slot < 36; slot++) {
            if (player.getInventory().getItem(slot).getItem() == item) count++;
        }
        return count;
    }

    @Test
    void s4CapabilitiesAttachedSavedAndCloned() {
        // Each of the seven capabilities must be attached to a new player; the capability's name
        // is passed as the failure message so a missing one is identified.
        List<Capability<?>> capabilities = List.of(VirtueRingTimeProvider.VIRTUE_TIME,
                SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT, AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION,
                MedallionStatusProvider.MEDALLION_STATUS, LastDamageTypeTakenProvider.LAST_DAMAGE_TYPE_TAKEN,
                InversionProvider.INVERSION, ConsecrationProvider.CONSECRATION);
        StandInLoader loader = TestWorld.loader();
        ServerPlayer player = TestWorld.newPlayer();
        for (Capability<?> capability : capabilities) {
            assertTrue(player.getCapability(capability).isPresent(), capability.getName());
        }

        // Three increments give a count of 3 that must come back unchanged after the save and load
        // below.
        player.getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).ifPresent(cap -> { cap.incrementCount(); cap.incrementCount(); cap.incrementCount(); });
        player.getCapability(MedallionStatusProvider.MEDALLION_STATUS).ifPresent(cap -> cap.setMedallionStatus(true));
        player.getCapability(LastDamageTypeTakenProvider.LAST_DAMAGE_TYPE_TAKEN).ifPresent(cap -> cap.setLastDamageTypeTaken("minecraft:fall"));
        loader.logout(player);
        // Logging out and back in returns a new player object built from saved data, so these
        // checks cover serialization of each changed capability.
        ServerPlayer reloaded = loader.login(player.getScoreboardName());
        assertEquals(3, reloaded.getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).orElseThrow().getCount());
        assertTrue(reloaded.getCapability(MedallionStatusProvider.MEDALLION_STATUS).orElseThrow().getMedallionStatus());
        assertEquals("minecraft:fall", reloaded.getCapability(LastDamageTypeTakenProvider.LAST_DAMAGE_TYPE_TAKEN).orElseThrow().getLastDamageTypeTaken());

        // Respawning creates another player object; the count and medallion status must be copied
        // from the old one.
        ServerPlayer respawned = TestWorld.server().getPlayerList().respawn(reloaded);
        assertEquals(3, respawned.getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).orElseThrow().getCount());
        assertTrue(respawned.getCapability(MedallionStatusProvider.MEDALLION_STATUS).orElseThrow().getMedallionStatus());
        // The old player object no longer exposes its capability once the clone has been made.
        assertFalse(reloaded.getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).isPresent());
    }

    @Test
    void s5ResetCommands() {
        StandInLoader loader = TestWorld.loader();
        ServerPlayer player = TestWorld.newPlayer();
        // The display name serves both as the command argument and in the expected feedback text.
        String name = player.m_7755_().getString();
        player.getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).ifPresent(SeraphicHeartCount::incrementCount);
        // Both values are raised first so that the resets below visibly bring them back to 0.
        player.getCapability(VirtueRingTimeProvider.VIRTUE_TIME).ifPresent(cap -> cap.incrementHasRingTime());

        // The console form needs an explicit target name; runCommand returns 1 when the command
        // succeeded and 0 when it failed.
        assertEquals(1, loader.runCommand("covenant resethearts " + name));
        assertEquals(0, player.getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).orElseThrow().getCount());
        assertEquals("Reset Seraphic Hearts for " + name, player.getLastMessage().getString());

        // Run as the player at permission level 2 with no name, the command applies to the sender.
        assertEquals(1, loader.runCommand(player, 2, "covenant resetringtime"));
        assertEquals(0, player.getCapability(VirtueRingTimeProvider.VIRTUE_TIME).orElseThrow().getHasRingTime());
        assertEquals("Reset Virtue Ring timers for " + name, player.getLastMessage().getString());

        // The console has no player of its own, an unknown name matches nobody, and level 1 is below the gate.
        int before = player.getMessages().size();
        assertEquals(0, loader.runCommand("covenant resethearts"));
        assertEquals(0, loader.runCommand("covenant resethearts Nobody"));
        assertEquals(0, loader.runCommand(player, 1, "covenant resethearts"));
        assertEquals(before, player.getMessages().size());
    }
}
