/*
 * Checks the client-visible behaviour of the sync packets, tooltips and HUD overlays by creating
 * players in TestWorld, equipping items, ticking, and then inspecting what arrived. It inspects
 * three things: the message list delivered on the mod's channel, the values held by
 * ClientResourceData, and the blits and texts of a rendered frame. The delivered list keeps
 * growing across tests, so each test records its size as a mark and counts only later messages.
 * Aura in the world chunks, shift state, client config, the hit result and block entities are
 * shared. Tests restore them at the end, often in finally blocks.
 */
package net.beldavex.covenant_of_the_seven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk;
import de.ellpeck.naturesaura.blocks.tiles.BlockEntityNatureAltar;
import de.ellpeck.naturesaura.blocks.tiles.BlockEntityRFConverter;
import de.ellpeck.naturesaura.events.ClientEvents;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.AmbrosialArborConsumptionProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.LastDamageTypeTakenProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.MedallionStatusProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.VirtueRingTimeProvider;
import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.network.CurrentAuraSyncPacket;
import net.beldavex.covenant_of_the_seven.network.CurrentLPSyncPacket;
import net.beldavex.covenant_of_the_seven.network.MaxLPSyncPacket;
import net.beldavex.covenant_of_the_seven.network.RequestVirtuousTimeSyncPacket;
import net.beldavex.covenant_of_the_seven.network.VirtuousTimeSyncPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import org.junit.jupiter.api.Test;
import wayoftime.bloodmagic.common.item.BloodMagicItems;
import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

/** Jobs L1-L7: sync packets, client tooltips and the HUD overlays, seen from the local client. */
class ClientTest {
    /**
     * Same namespace as the channel name built in ModMessages.register and as the textures matched
     * in blits().
     */
    private static final String MOD_ID = "covenant_of_the_seven";

    /**
     * Looks the channel up under the same ResourceLocation that ModMessages builds, so every
     * message sent through ModMessages appears here in send order.
     */
    private static List<Object> delivered() {
        return NetworkRegistry.getChannels().get(ResourceLocation.fromNamespaceAndPath(MOD_ID, "messages")).getDelivered();
    }

    /** How many messages of the type were delivered since the mark (a size of delivered()). */
    private static long sentSince(int mark, Class<?> type) {
        // Counts only entries from the mark to the current end. For example, with mark 10 and a
        // list of 13 holding two CurrentLPSyncPacket entries after index 10, the result is 2.
        List<Object> all = delivered();
        return all.subList(mark, all.size()).stream().filter(type::isInstance).count();
    }

    private static List<Component> hover(Item item) {
        // Builds the tooltip for a fresh stack as the client's local player would see it, with the
        // NORMAL flag.
        return new ItemStack(item).getTooltipLines(Minecraft.getInstance().player, TooltipFlag.NORMAL);
    }

    private static List<String> keys(List<Component> lines) {
        // Lines that are not translatable map to an empty string rather than being dropped, so
        // indices in the key list match indices in the line list.
        return lines.stream().map(line -> line.m_214077_() instanceof TranslatableContents t ? t.m_237508_() : "").toList();
    }

    private static Component line(List<Component> lines, String key) {
        // Takes the first line carrying the key. A missing key gives index -1, and get then
        // throws, which fails the test.
        return lines.get(keys(lines).indexOf(key));
    }

    /** The blits of one frame whose texture path starts with the given prefix. */
    private static List<GuiGraphics.Blit> blits(GuiGraphics frame, String namespace, String pathPrefix) {
        // Both the namespace and the path prefix must match, so textures of other mods with
        // similar paths are excluded.
        return frame.getBlits().stream().filter(b -> b.texture().getNamespace().equals(namespace)
                && b.texture().getPath().startsWith(pathPrefix)).toList();
    }

    private static boolean drewText(GuiGraphics frame, String text) {
        return frame.getTexts().stream().anyMatch(t -> t.text().equals(text));
    }

    private static GuiGraphics frame() {
        // Each call renders a new frame, so state changes are only seen in frames rendered after
        // them.
        return Minecraft.getInstance().renderFrame(0.0F);
    }

    private static void setAura(ServerPlayer player, int aura) {
        // Reads the aura triangulated within radius 35 of the player's block and adds or drains
        // the difference in that block's chunk. For example, a reading of 1,000,000 with a target
        // of 1,250,000 stores 250,000.
        BlockPos pos = player.m_20183_();
        int now = IAuraChunk.triangulateAuraInArea(player.m_9236_(), pos, 35);
        IAuraChunk chunk = IAuraChunk.getAuraChunk(player.m_9236_(), pos);
        if (aura > now) chunk.storeAura(pos, aura - now);
        else chunk.drainAura(pos, now - aura);
    }

    private static void setClientConfig(String key, String value) throws Exception {
        Path file = TestWorld.loader().configFile(ModConfig.Type.CLIENT);
        // The pattern matches only values made of word characters, such as true or false.
        // Reloading the configs makes the edited file take effect.
        Files.writeString(file, Files.readString(file).replaceAll(key + " = \\w+", key + " = " + value));
        TestWorld.loader().reloadConfigs();
    }

    // ---- L1 ----

    @Test
    void l1LpAndAuraSentOnlyWhenChanged() {
        ServerPlayer player = TestWorld.newPlayer();
        // Wearing the Cursed Ring is what makes this player's LP get synced.
        assertTrue(TestWorld.equip(player, EnigmaticItems.CURSED_RING));
        SoulNetwork network = NetworkHelper.getSoulNetwork(player);
        network.setOrbTier(1);
        // With orb tier 1, the maximum read back below is 1000.
        network.setCurrentEssence(500);

        int mark = delivered().size();
        // The first tick after the mark sends both values.
        TestWorld.tick(1);
        assertEquals(1, sentSince(mark, CurrentLPSyncPacket.class));
        assertEquals(1, sentSince(mark, MaxLPSyncPacket.class));
        assertEquals(500, ClientResourceData.getCurrentLP());
        assertEquals(1000, ClientResourceData.getMaxLP());

        mark = delivered().size();
        // The values are unchanged, so a second tick sends neither.
        TestWorld.tick(1);
        assertEquals(0, sentSince(mark, CurrentLPSyncPacket.class));
        assertEquals(0, sentSince(mark, MaxLPSyncPacket.class));

        network.setCurrentEssence(600);
        // The mark is not reset here, so this count also covers the previous empty tick: one
        // current-LP packet and no max-LP packet.
        TestWorld.tick(1);
        assertEquals(1, sentSince(mark, CurrentLPSyncPacket.class));
        assertEquals(0, sentSince(mark, MaxLPSyncPacket.class));
        assertEquals(600, ClientResourceData.getCurrentLP());
        // A new connection gets both values again, though they have not changed.
        TestWorld.loader().logout(player);
        TestWorld.loader().login(player.getScoreboardName());
        mark = delivered().size();
        TestWorld.tick(1);
        // The mark is taken after login, so only the first tick on the new connection is counted.
        assertEquals(1, sentSince(mark, CurrentLPSyncPacket.class));
        assertEquals(1, sentSince(mark, MaxLPSyncPacket.class));

        ServerPlayer blessed = TestWorld.newPlayer();
        // The Virtue Ring switches this player to aura syncing instead of LP.
        assertTrue(TestWorld.equip(blessed, ModItems.VIRTUE_RING.get()));
        setAura(blessed, 1_250_000);
        mark = delivered().size();
        // Over two ticks only one aura packet arrives, because the second tick sees no change.
        TestWorld.tick(2);
        assertEquals(1, sentSince(mark, CurrentAuraSyncPacket.class));
        assertEquals(1_250_000, ClientResourceData.getCurrentAura());
        setAura(blessed, 400_000);
        TestWorld.tick(1);
        // The mark is unchanged, so 2 counts the earlier packet and this one.
        assertEquals(2, sentSince(mark, CurrentAuraSyncPacket.class));
        assertEquals(400_000, ClientResourceData.getCurrentAura());
        // Aura lives in the shared world chunks, so it is put back to the default for the tests
        // that follow.
        setAura(blessed, IAuraChunk.DEFAULT_AURA);
    }

    @Test
    void l1WithoutTheMatchingRingNothingIsSent() {
        ServerPlayer player = TestWorld.newPlayer();
        NetworkHelper.getSoulNetwork(player).setCurrentEssence(700);
        setAura(player, 900_000);
        int mark = delivered().size();
        TestWorld.tick(2);
        // The starter Virtue Ring lies in the inventory, not in a curio slot: neither resource is synced.
        assertEquals(0, sentSince(mark, CurrentLPSyncPacket.class) + sentSince(mark, MaxLPSyncPacket.class)
                + sentSince(mark, CurrentAuraSyncPacket.class));
        // Restores the chunk aura changed above.
        setAura(player, IAuraChunk.DEFAULT_AURA);
    }

    // ---- L2 ----

    @Test
    void l2LoginSyncsTheFourStatusValues() {
        ServerPlayer player = TestWorld.newPlayer();
        String name = player.getScoreboardName();
        // A first login sends the fresh player's values.
        assertFalse(ClientResourceData.getAmbrosialArborStatus());
        assertEquals(0.0, ClientResourceData.getVirtuousTimePercentage());
        assertFalse(ClientResourceData.getMedallionStatus());
        assertEquals("", ClientResourceData.getLastDamageTypeTaken());

        // A count of 7 equals the point at which AmbrosialArborItem sends status true, so the
        // status read after relogging is true.
        player.getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(cap -> cap.addCount(7));
        // One ring tick and no ringless ticks give a fraction of 1.0.
        player.getCapability(VirtueRingTimeProvider.VIRTUE_TIME).ifPresent(cap -> cap.incrementHasRingTime());
        player.getCapability(MedallionStatusProvider.MEDALLION_STATUS).ifPresent(cap -> cap.setMedallionStatus(true));
        player.getCapability(LastDamageTypeTakenProvider.LAST_DAMAGE_TYPE_TAKEN).ifPresent(cap -> cap.setLastDamageTypeTaken("minecraft:fall"));
        TestWorld.loader().logout(player);
        // Logging back in is what delivers the four new values to ClientResourceData.
        TestWorld.loader().login(name);

        assertTrue(ClientResourceData.getAmbrosialArborStatus());
        assertEquals(1.0, ClientResourceData.getVirtuousTimePercentage());
        assertTrue(ClientResourceData.getMedallionStatus());
        assertEquals("minecraft:fall", ClientResourceData.getLastDamageTypeTaken());
    }

    @Test
    void l2LoginSyncAlsoOnADedicatedServer() {
        // The Forge-bus subscribers that a dedicated server registers, on a bus of their own.
        EventBus dedicated = new EventBus("FORGE");
        // Registers only the classes whose subscriber annotation names the Forge bus and lists
        // DEDICATED_SERVER. A handler registered for the client alone would not receive the post
        // below.
        for (Class<?> type : TestWorld.loader().subscribers()) {
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub.bus() == Mod.EventBusSubscriber.Bus.FORGE && List.of(sub.value()).contains(Dist.DEDICATED_SERVER)) {
                dedicated.register(type);
            }
        }
        ServerPlayer player = TestWorld.newPlayer();
        player.getCapability(MedallionStatusProvider.MEDALLION_STATUS).ifPresent(cap -> cap.setMedallionStatus(true));
        // The event is posted straight on this bus rather than through the loader's login, so only
        // the dedicated-server subscribers can set the status.
        dedicated.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertTrue(ClientResourceData.getMedallionStatus());
    }

    // ---- L3 ----

    @Test
    void l3HoveringASacramentRequestsTheVirtuousFraction() {
        ServerPlayer player = TestWorld.newPlayer();
        player.getCapability(VirtueRingTimeProvider.VIRTUE_TIME).ifPresent(cap -> {
            cap.incrementHasRingTime();
            // One tick with the ring and three without gives 1 / (1 + 3) = 0.25, the value checked
            // below.
            for (int i = 0; i < 3; i++) cap.incrementNoRingTime();
        });
        int mark = delivered().size();
        hover(ModItems.AQUA_SACRAMENT.get());
        assertEquals(1, sentSince(mark, RequestVirtuousTimeSyncPacket.class));
        // The reply is counted after the same hover call, so request and answer both complete
        // within it.
        assertEquals(1, sentSince(mark, VirtuousTimeSyncPacket.class));
        assertEquals(0.25, ClientResourceData.getVirtuousTimePercentage());
    }

    @Test
    void l3RequestsOnlyWhenTheHoveredStackChanges() {
        TestWorld.newPlayer();
        int mark = delivered().size();
        hover(ModItems.THE_AETERNUM.get());
        hover(ModItems.THE_AETERNUM.get());
        // Hovering the same item twice gives one request.
        assertEquals(1, sentSince(mark, RequestVirtuousTimeSyncPacket.class));
        // Another target item asks again; an unlisted item asks nothing but clears the memory.
        hover(ModItems.EXALTATION_RING.get());
        hover(Items.f_42436_);
        assertEquals(2, sentSince(mark, RequestVirtuousTimeSyncPacket.class));
        hover(ModItems.EXALTATION_RING.get());
        // Counting through: 1 after the repeated hover, 2 after the first Exaltation Ring hover,
        // none added by the unlisted item, and 3 after hovering the ring again.
        assertEquals(3, sentSince(mark, RequestVirtuousTimeSyncPacket.class));
        // A tooltip built without a player asks nothing.
        new ItemStack(ModItems.SERAPHIC_HEART.get()).getTooltipLines(null, TooltipFlag.NORMAL);
        assertEquals(3, sentSince(mark, RequestVirtuousTimeSyncPacket.class));
    }

    // ---- L4 ----

    @Test
    void l4EnigmaticTooltipKeysReplacedAndRemoved() {
        ServerPlayer player = TestWorld.newPlayer();
        // Shift is forced down so the detailed tooltip lines are built. The finally block releases
        // it so later tests see the short view.
        Screen.setShiftDown(true);
        try {
            List<String> ring = keys(hover(EnigmaticItems.CURSED_RING));
            assertTrue(ring.contains("tooltip.covenant_of_the_seven.cursedRingLore1_grammar"));
            assertTrue(ring.contains("tooltip.covenant_of_the_seven.cursedRing18"));
            assertFalse(ring.contains("tooltip.enigmaticlegacy.cursedRingLore1"));
            // The first lore key is swapped for its grammar variant, cursedRing18 is added, and
            // untouched keys such as lore3 remain.
            assertTrue(ring.contains("tooltip.enigmaticlegacy.cursedRingLore3"));

            List<String> twist = keys(hover(EnigmaticItems.THE_TWIST));
            assertFalse(twist.contains("tooltip.enigmaticlegacy.theTwist4"));
            assertFalse(twist.contains("tooltip.enigmaticlegacy.theTwist5"));
            assertTrue(twist.contains("tooltip.enigmaticlegacy.theTwist3"));

            // The cursed-ones line is gold only while the local player wears the Cursed Ring.
            String cursedOnes = "tooltip.covenant_of_the_seven.cursedOnesOnly2_grammar";
            // Colours are compared as the integer value of the ChatFormatting entry.
            assertEquals(ChatFormatting.DARK_RED.m_126665_(), line(hover(EnigmaticItems.CURSED_RING), cursedOnes).m_7383_().getColor());
            assertTrue(TestWorld.equip(player, EnigmaticItems.CURSED_RING));
            assertEquals(ChatFormatting.GOLD.m_126665_(), line(hover(EnigmaticItems.CURSED_RING), cursedOnes).m_7383_().getColor());
        } finally {
            Screen.setShiftDown(false);
        }
    }

    // ---- L5 ----

    @Test
    void l5VirtueTooltipsObscuredWithoutTheRing() {
        ServerPlayer player = TestWorld.newPlayer();
        String blessed = "tooltip.covenant_of_the_seven.blessedOnesOnly1";
        List<Component> plain = hover(ModItems.BROKEN_MASK.get());
        // The resolved text of holdShift is needed because the obscured line no longer carries the
        // key.
        String holdShift = Component.m_237115_("tooltip.covenant_of_the_seven.holdShift").getString();
        assertFalse(keys(plain).contains("tooltip.covenant_of_the_seven.holdShift"));
        // The clear key is absent, and its text appears only in the form produced by
        // SuperpositionHandler.obscureString.
        assertTrue(plain.stream().anyMatch(c -> c.getString().equals(SuperpositionHandler.obscureString(holdShift))));
        assertEquals(ChatFormatting.DARK_GRAY.m_126665_(), line(plain, blessed).m_7383_().getColor());

        assertTrue(TestWorld.equip(player, ModItems.VIRTUE_RING.get()));
        // After the ring is worn, the clear key returns and the blessed line turns from dark gray
        // to gold.
        List<Component> worn = hover(ModItems.BROKEN_MASK.get());
        assertTrue(keys(worn).contains("tooltip.covenant_of_the_seven.holdShift"));
        assertEquals(ChatFormatting.GOLD.m_126665_(), line(worn, blessed).m_7383_().getColor());
    }

    @Test
    void l5RingItselfAndCreativePlayersSeeClearText() {
        ServerPlayer player = TestWorld.newPlayer();
        String name = new ItemStack(ModItems.VIRTUE_RING.get()).m_41786_().getString();
        // The first tooltip line is the item name. For the Virtue Ring it stays clear even though
        // the ring is not worn.
        assertEquals(name, hover(ModItems.VIRTUE_RING.get()).get(0).getString());
        assertNotEquals(name(ModItems.BROKEN_MASK.get()), hover(ModItems.BROKEN_MASK.get()).get(0).getString());
        player.setCreative(true);
        // The same player in creative mode sees the Broken Mask name clear.
        assertEquals(name(ModItems.BROKEN_MASK.get()), hover(ModItems.BROKEN_MASK.get()).get(0).getString());
    }

    private static String name(Item item) {
        return new ItemStack(item).m_41786_().getString();
    }

    // ---- L6 ----

    @Test
    void l6ResourceBarShowsLpOrAuraTier() {
        ServerPlayer player = TestWorld.newPlayer();
        assertTrue(TestWorld.equip(player, EnigmaticItems.CURSED_RING));
        assertTrue(TestWorld.equip(player, BloodMagicItems.SEER_SIGIL.get()));
        NetworkHelper.getSoulNetwork(player).setOrbTier(2);
        // With orb tier 2 the maximum is 10000, as the drawn text shows.
        NetworkHelper.getSoulNetwork(player).setCurrentEssence(1000);
        TestWorld.tick(1);
        GuiGraphics frame = frame();
        List<GuiGraphics.Blit> bar = blits(frame, MOD_ID, "textures/gui/bloodbar");
        // One blit is the full 98-wide background and the other is the fill scaled by current over
        // maximum.
        assertEquals(2, bar.size());
        assertEquals(98, bar.get(0).width());
        assertEquals(9, bar.get(1).width()); // 98 * 1000 / 10000, truncated
        assertTrue(drewText(frame, "1000/10000"));

        ServerPlayer blessed = TestWorld.newPlayer();
        assertTrue(TestWorld.equip(blessed, ModItems.VIRTUE_RING.get()));
        // Each tier starts at its bound: 199999 is the lowest, 200000 the next.
        setAura(blessed, 199_999);
        TestWorld.tick(1);
        frame = frame();
        // Each aura tier draws two blits, the background and the fill, with that tier's texture.
        assertEquals(2, blits(frame, MOD_ID, "textures/gui/aurabar_lowest.png").size());
        assertTrue(drewText(frame, "199999"));
        setAura(blessed, 200_000);
        TestWorld.tick(1);
        assertEquals(2, blits(frame(), MOD_ID, "textures/gui/aurabar_lower.png").size());
        setAura(blessed, 2_000_000);
        TestWorld.tick(1);
        // 2,000,000 selects the creational texture.
        assertEquals(2, blits(frame(), MOD_ID, "textures/gui/aurabar_creational.png").size());
        setAura(blessed, IAuraChunk.DEFAULT_AURA);
    }

    @Test
    void l6BarHiddenOrMaskedWhereTheCodeSays() throws Exception {
        ServerPlayer player = TestWorld.newPlayer();
        assertTrue(TestWorld.equip(player, EnigmaticItems.CURSED_RING));
        // The tick syncs LP for the ringed player so the bar has values to draw.
        TestWorld.tick(1);
        // No sigil worn: the LP numbers are masked.
        assertTrue(drewText(frame(), "§k0000000§r"));
        // GUI hidden or spectating: nothing is drawn.
        Minecraft.getInstance().f_91066_.f_92062_ = true;
        try {
            assertTrue(blits(frame(), MOD_ID, "textures/gui/bloodbar").isEmpty());
        } finally {
            Minecraft.getInstance().f_91066_.f_92062_ = false;
        }
        // The player stays in spectator mode only for the rest of this test, since each test
        // creates its own player.
        player.setSpectator(true);
        assertTrue(blits(frame(), MOD_ID, "textures/gui/bloodbar").isEmpty());

        // Neither ring: the spells mod's mana bar while mana is below the maximum, unless disableManaBar.
        ServerPlayer plain = TestWorld.newPlayer();
        // Mana 10 is below the maximum, which is the condition for that mana bar to appear.
        MagicData.getPlayerMagicData(plain).setMana(10);
        assertEquals(2, blits(frame(), "irons_spellbooks", "textures/gui/icons.png").size());
        // Turning disableManaBar on removes the mana bar blits, and finally turns it back off for
        // the other tests.
        setClientConfig("disableManaBar", "true");
        try {
            assertTrue(blits(frame(), "irons_spellbooks", "textures/gui/icons.png").isEmpty());
        } finally {
            setClientConfig("disableManaBar", "false");
        }
    }

    // ---- L7 ----

    @Test
    void l7AuraContainerReadout() {
        ServerPlayer player = TestWorld.newPlayer();
        assertTrue(TestWorld.equip(player, de.ellpeck.naturesaura.items.ModItems.EYE));
        BlockPos pos = new BlockPos(3, 64, 3);
        BlockEntityNatureAltar altar = new BlockEntityNatureAltar(pos);
        // 250,000 stored out of a 500,000 capacity gives a fill of 98 * 250000 / 500000 = 49.
        altar.getAuraContainer().storeAura(250_000, false);
        try {
            GuiGraphics frame = aimAt(altar);
            List<GuiGraphics.Blit> bar = blits(frame, MOD_ID, "textures/gui/natural_altar_revamped");
            assertEquals(List.of(98, 49), bar.stream().map(GuiGraphics.Blit::width).toList());
            assertTrue(drewText(frame, "250000/500000"));

            BlockEntityRFConverter converter = new BlockEntityRFConverter(pos);
            // 10,000 of the converter's 50,000 capacity is shown as the text checked below.
            converter.storage.receiveEnergy(10_000, false);
            frame = aimAt(converter);
            assertEquals(2, blits(frame, MOD_ID, "textures/gui/rf_converter_revamped").size());
            assertTrue(drewText(frame, "10000/50000"));
        } finally {
            // Clears the hit result and removes the block entity, so later frames are not aimed at
            // them.
            Minecraft.getInstance().f_91077_ = null;
            Minecraft.getInstance().f_91073_.removeBlockEntity(pos);
        }
    }

    @Test
    void l7ReadoutNeedsAnEyeAndNoVirtueRing() {
        // The client keeps the aura last synced while a Virtue Ring was worn: 2,500,000 here.
        ServerPlayer blessed = TestWorld.newPlayer();
        assertTrue(TestWorld.equip(blessed, ModItems.VIRTUE_RING.get()));
        // The tick syncs 2,500,000 to the client. Restoring the world aura afterwards does not
        // change the value the client keeps.
        setAura(blessed, 2_500_000);
        TestWorld.tick(1);
        setAura(blessed, IAuraChunk.DEFAULT_AURA);

        ServerPlayer player = TestWorld.newPlayer();
        BlockPos pos = new BlockPos(3, 64, 3);
        try {
            // Without an eye, an altar shows nothing.
            assertTrue(blits(aimAt(new BlockEntityNatureAltar(pos)), MOD_ID, "textures/gui/natural_altar_revamped").isEmpty());
            // With the plain eye and no container aimed at: the synced aura, held to 2,000,000.
            Minecraft.getInstance().f_91077_ = null;
            assertTrue(TestWorld.equip(player, de.ellpeck.naturesaura.items.ModItems.EYE));
            GuiGraphics frame = frame();
            // The fill blit is as wide as the background, 98, while the text shows the value held
            // to 2,000,000.
            assertEquals(List.of(98, 98), blits(frame, MOD_ID, "textures/gui/natural_altar_revamped").stream()
                    .map(GuiGraphics.Blit::width).toList());
            assertTrue(drewText(frame, "2000000"));
            // The Virtue Ring suppresses the readout.
            assertTrue(TestWorld.equip(player, ModItems.VIRTUE_RING.get()));
            // The same player, now wearing the ring, gets no readout at all.
            assertTrue(blits(frame(), MOD_ID, "textures/gui/natural_altar_revamped").isEmpty());
        } finally {
            Minecraft.getInstance().f_91077_ = null;
            Minecraft.getInstance().f_91073_.removeBlockEntity(pos);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void l7EffectIconsInTheConfiguredCorner() throws Exception {
        ServerPlayer player = TestWorld.newPlayer();
        // The improved eye is needed for the effect icons.
        assertTrue(TestWorld.equip(player, de.ellpeck.naturesaura.items.ModItems.EYE_IMPROVED));
        Field field = ClientEvents.class.getDeclaredField("SHOWING_EFFECTS");
        field.setAccessible(true);
        // The map is private and static, so reflection is used to insert an entry. It is cleared
        // in finally.
        Map<ResourceLocation, Tuple<ItemStack, Boolean>> effects = (Map<ResourceLocation, Tuple<ItemStack, Boolean>>) field.get(null);
        // Entry key plant_boost with a blue ice stack and the flag true.
        effects.put(ResourceLocation.fromNamespaceAndPath("naturesaura", "plant_boost"), new Tuple<>(new ItemStack(Items.BLUE_ICE), true));
        try {
            // Location 3 gives the bottom-right corner: 405 = 427 - 22 and 180 = 240 - 60.
            // Location 0 is restored in finally.
            de.ellpeck.naturesaura.ModConfig.instance.auraBarLocation.set(3);
            // Bottom right of the 427 x 240 window: 22 from the right, 60 from the bottom.
            assertEquals(List.of(List.of(405, 180)), blits(frame(), "naturesaura", "textures/gui/overlays").stream()
                    .map(blit -> List.of(blit.x(), blit.y())).toList());
        } finally {
            de.ellpeck.naturesaura.ModConfig.instance.auraBarLocation.set(0);
            effects.clear();
        }
    }

    /** The block entity as the client sees it, with the crosshair on it; then one frame. */
    private static GuiGraphics aimAt(BlockEntity blockEntity) {
        Level level = Minecraft.getInstance().f_91073_;
        // The block entity is placed into the client level so the overlay can find it at its
        // position.
        level.setBlockEntity(blockEntity);
        BlockPos pos = blockEntity.m_58899_();
        // Aims the hit result at the block's centre. Callers must clear it and remove the block
        // entity afterwards.
        Minecraft.getInstance().f_91077_ = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), pos);
        return frame();
    }
}
