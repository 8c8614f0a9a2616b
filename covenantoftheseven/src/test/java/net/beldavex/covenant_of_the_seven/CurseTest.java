/*
 * Tests the curse behaviour: spell power and attack bonuses from worn curses, the False Salvation
 * and Inversion items, the medallion key, spell costs paid in LP or aura, ring attributes, spawn
 * blocking, LP drain on hit, and the shatterblasphemy ritual. Most tests start from cursedPlayer
 * and equip more items through TestWorld.equip or CuriosApi. They advance the shared world with
 * TestWorld.tick and then check attributes, health, soul network essence or aura. Class-level
 * helpers set a player's soul network, cast fire_bolt at level 10, and read the last action bar
 * packet or played sound. The ritual and aura tests undo their block and aura changes in finally
 * blocks.
 */
package net.beldavex.covenant_of_the_seven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.items.ForbiddenFruit;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.aizistral.enigmaticlegacy.registries.EnigmaticSounds;
import de.ellpeck.naturesaura.api.NaturesAuraAPI;
import de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk;
import de.ellpeck.naturesaura.api.aura.container.IAuraContainer;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import net.beldavex.covenant_of_the_seven.api.capabilities.MedallionStatus;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.MedallionStatusProvider;
import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.beldavex.covenant_of_the_seven.events.CovenantEvents;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.network.MedallionStatusSyncPacket;
import net.beldavex.covenant_of_the_seven.ritual.ShatterBlasphemy;
import net.beldavex.covenant_of_the_seven.util.ModKeyBindings;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import wayoftime.bloodmagic.common.block.BloodMagicBlocks;
import wayoftime.bloodmagic.common.tile.TileMasterRitualStone;
import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.ritual.Ritual;
import wayoftime.bloodmagic.ritual.RitualComponent;
import wayoftime.bloodmagic.ritual.RitualManager;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

/** Jobs K1-K14: curses, spells paid in LP or aura, Enigmatic Legacy item changes and the ritual. */
class CurseTest {
    /** fire_bolt at level 10 (its max): mana 65, LEGENDARY, level multiplier = the config scale. */
    private static final AbstractSpell FIRE_BOLT = SpellRegistry.getSpell("irons_spellbooks:fire_bolt");
    /** LP: 25 (legendary) * 65 * 30 (levelScaleLP); aura: 10 * 65 * 10. */
    private static final int LP_COST = 48750;
    /**
     * Half of this, 3250, is the share a worn aura container pays in the k8 cases.
     */
    private static final int AURA_COST = 6500;
    /**
     * The same item is used to build a filled container and to find the worn one again.
     */
    private static final Item AURA_CACHE = de.ellpeck.naturesaura.items.ModItems.AURA_CACHE;
    /**
     * Static counter for victim login names, so it keeps counting across tests in the same run and
     * each name is new.
     */
    private static int victims;

    private static ServerPlayer cursedPlayer() {
        // Fresh player with the Cursed Ring. The assertTrue fails the calling test here if the
        // ring can't be equipped, so every caller starts with one curse worn.
        ServerPlayer player = TestWorld.newPlayer();
        assertTrue(TestWorld.equip(player, EnigmaticItems.CURSED_RING));
        return player;
    }

    private static boolean equip(Player player, String slot, Item item) {
        // Equips into the named curio slot and returns CuriosApi's result, which callers assert;
        // the tests use it for the "blasphemy" slot.
        return CuriosApi.equip(player, slot, new ItemStack(item));
    }

    private static String name(Attribute attribute) {
        // Translated attribute name, used to build the expected "+5.0 <name>" tooltip strings in
        // k9.
        return Component.m_237115_(attribute.getDescriptionId()).getString();
    }

    private static double value(Player player, Attribute attribute) {
        return player.m_21051_(attribute).m_22135_();
    }

    private static boolean cast(Player player, CastSource source) {
        // Always level 10, the spell's maximum, so the costs match LP_COST and AURA_COST. A false
        // result means the cast was refused.
        return FIRE_BOLT.attemptCast(player.m_9236_(), 10, player, source);
    }

    private static SoulNetwork network(Player player, int essence, int orbTier) {
        // Sets essence and orb tier on the player's soul network and returns that object, so the
        // test can read later changes. The orb tier caps LP gains in k12.
        SoulNetwork network = NetworkHelper.getSoulNetwork(player);
        network.setCurrentEssence(essence);
        network.setOrbTier(orbTier);
        return network;
    }

    private static String actionBar(ServerPlayer player) {
        // Only the very last sent packet is looked at. If anything was sent after the action bar
        // message, or nothing was sent, null comes back.
        List<Object> sent = player.f_8906_.getSentPackets();
        return sent.isEmpty() || !(sent.get(sent.size() - 1) instanceof ClientboundSetActionBarTextPacket packet)
                ? null : packet.text().getString();
    }

    private static SoundEvent lastSound(Level level) {
        // Last sound played in the level, or null when none has been played.
        List<Level.PlayedSound> sounds = level.getPlayedSounds();
        return sounds.isEmpty() ? null : sounds.get(sounds.size() - 1).sound();
    }

    @Test
    void k1BlasphemySchoolSpellPowerTimesCurses() {
        ServerPlayer player = cursedPlayer();
        assertTrue(equip(player, "blasphemy", ModItems.FIRE_BLASPHEMY.get()));
        // The bonus shows only after a tick, so the value is read after one. Ice stays at 1.0
        // because only the worn Blasphemy's school, fire, is raised.
        TestWorld.tick(1);
        // Two curses (ring and Blasphemy) times curseMultiplier 0.4, multiplied in: 1 * (1 + 0.8).
        assertEquals(1.8, value(player, AttributeRegistry.FIRE_SPELL_POWER.get()), 1e-9);
        assertEquals(1.0, value(player, AttributeRegistry.ICE_SPELL_POWER.get()), 1e-9);

        // Without the Cursed Ring the bonus is gone on the next tick.
        SuperpositionHandler.destroyCurio(player, EnigmaticItems.CURSED_RING);
        TestWorld.tick(1);
        assertEquals(1.0, value(player, AttributeRegistry.FIRE_SPELL_POWER.get()), 1e-9);
    }

    @Test
    void k2FalseSalvationShredsArmorAndAddsPercentDamage() {
        ServerPlayer player = cursedPlayer();
        Mob plain = zombie(player.m_9236_());
        // Baseline hit without False Salvation: the chestplate takes no wear and health is 20 - 5
        // = 15.
        plain.m_6469_(player.m_269291_().m_269075_(player), 5.0F);
        assertEquals(0, plain.m_6844_(EquipmentSlot.CHEST).m_41773_());
        assertEquals(15.0F, plain.m_21223_(), 1e-4);

        assertTrue(TestWorld.equip(player, ModItems.FALSE_SALVATION.get()));
        Mob zombie = zombie(player.m_9236_());
        zombie.m_6469_(player.m_269291_().m_269075_(player), 5.0F);
        // Two curses: 2% of the remaining 240 durability (4), and 2% of max health 20 as an extra hit.
        assertEquals(4, zombie.m_6844_(EquipmentSlot.CHEST).m_41773_());
        // 20 - 5 - 0.4 = 14.6 health left after the extra 2% hit.
        assertEquals(20.0F - 5.0F - 0.4F, zombie.m_21223_(), 1e-4);

        // At 35% health or less the target's invulnerability is reset, so a second hit lands in full.
        player.m_21153_(5.0F);
        // Player health 5 of 20 is 25%, under the 35% line. On the second hit, 2% of the 236
        // durability left is 4.72, kept as 4, so total wear is 8. Health is 20 - 2 * 5.4 = 9.2.
        Mob second = zombie(player.m_9236_());
        second.m_6469_(player.m_269291_().m_269075_(player), 5.0F);
        second.m_6469_(player.m_269291_().m_269075_(player), 5.0F);
        assertEquals(20.0F - 2 * 5.4F, second.m_21223_(), 1e-4);
        assertEquals(4 + 4, second.m_6844_(EquipmentSlot.CHEST).m_41773_());
    }

    /** A zombie in an iron chestplate (240 durability). */
    private static Mob zombie(Level level) {
        Mob zombie = EntityType.ZOMBIE.m_20615_(level);
        zombie.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        level.m_7967_(zombie);
        return zombie;
    }

    @Test
    void k3InversionTurnsDamageHealingAndEffects() {
        ServerPlayer player = cursedPlayer();
        assertTrue(TestWorld.equip(player, ModItems.INVERSION.get()));
        // Inversion works only while the medallion status is on, so it is set directly on the
        // capability; k4 covers the key.
        medallion(player).setMedallionStatus(true);
        player.m_21153_(10.0F);

        player.m_6469_(player.m_269291_().m_269264_(), 4.0F);
        // Health 10 plus 4 points of damage turned into healing gives 14.
        assertEquals(14.0F, player.m_21223_(), 1e-4);
        player.f_19802_ = 0;
        player.m_5634_(3.0F);
        // f_19802_ is cleared before the heal, which is then taken away: 14 - 3 = 11.
        assertEquals(11.0F, player.m_21223_(), 1e-4);

        // A beneficial effect becomes Weakness, a harmful one Strength; repeats raise the amplifier.
        player.m_7292_(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.POISON, 600, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.REGENERATION, 600, 0));
        assertNull(player.m_21124_(MobEffects.MOVEMENT_SPEED));
        assertNull(player.m_21124_(MobEffects.POISON));
        // Speed and Regeneration both become the same effect, so it ends at amplifier 1 with a
        // 200-tick duration instead of the 600 given. Poison's replacement stays at amplifier 0.
        assertEquals(1, player.m_21124_(MobEffects.f_19613_).m_19564_());
        assertEquals(200, player.m_21124_(MobEffects.f_19613_).m_19557_());
        assertEquals(0, player.m_21124_(MobEffects.f_19600_).m_19564_());

        // Medallion inactive: damage, healing and effects are plain again.
        medallion(player).setMedallionStatus(false);
        player.f_19802_ = 0;
        player.m_6469_(player.m_269291_().m_269264_(), 4.0F);
        // Plain damage again: 11 - 4 = 7.
        assertEquals(7.0F, player.m_21223_(), 1e-4);
        player.m_7292_(new MobEffectInstance(MobEffects.POISON, 600, 0));
        assertNotNull(player.m_21124_(MobEffects.POISON));
    }

    private static MedallionStatus medallion(Player player) {
        // The capability must be present; orElseThrow turns a missing one into an
        // IllegalStateException instead of a default.
        return player.getCapability(MedallionStatusProvider.MEDALLION_STATUS).orElseThrow(IllegalStateException::new);
    }

    @Test
    void k4MedallionKeyTogglesStatusWithCooldown() {
        ServerPlayer player = TestWorld.newPlayer();
        // Without a medallion the key does nothing.
        pressMedallionKey();
        assertFalse(medallion(player).getMedallionStatus());
        // No cooldown is set either when the key does nothing.
        assertFalse(player.m_36335_().m_41519_(ModItems.INVERSION.get()));

        assertTrue(TestWorld.equip(player, ModItems.INVERSION.get()));
        // Channel registered as covenant_of_the_seven:messages. synced holds the count of earlier
        // deliveries, so only this test's packets are compared.
        SimpleChannel channel = NetworkRegistry.getChannels()
                .get(ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "messages"));
        long synced = syncCount(channel);

        pressMedallionKey();
        // One press turns the status on both on the server and in ClientResourceData, sends
        // exactly one sync packet, plays CHARGED_ON and puts both Inversion and Consecration on
        // cooldown.
        assertTrue(medallion(player).getMedallionStatus());
        assertTrue(ClientResourceData.getMedallionStatus());
        assertEquals(synced + 1, syncCount(channel));
        assertEquals(EnigmaticSounds.CHARGED_ON, lastSound(player.m_9236_()));
        assertTrue(player.m_36335_().m_41519_(ModItems.INVERSION.get()));
        assertTrue(player.m_36335_().m_41519_(ModItems.CONSECRATION.get()));

        // Within the 600-tick cooldown the key does nothing.
        TestWorld.tick(599);
        pressMedallionKey();
        assertTrue(medallion(player).getMedallionStatus());
        assertEquals(synced + 1, syncCount(channel));

        // 599 + 1 = 600 ticks have passed, so this press is accepted and toggles the status off
        // with CHARGED_OFF.
        TestWorld.tick(1);
        pressMedallionKey();
        assertFalse(medallion(player).getMedallionStatus());
        assertFalse(ClientResourceData.getMedallionStatus());
        assertEquals(EnigmaticSounds.CHARGED_OFF, lastSound(player.m_9236_()));
    }

    private static void pressMedallionKey() {
        // Press and release, then one client tick, so the key is handled within that tick.
        ModKeyBindings.MEDALLION_KEY.press();
        ModKeyBindings.MEDALLION_KEY.release();
        Minecraft.getInstance().tick();
    }

    private static long syncCount(SimpleChannel channel) {
        // Counts only MedallionStatusSyncPacket among everything delivered on the channel.
        return channel.getDelivered().stream().filter(MedallionStatusSyncPacket.class::isInstance).count();
    }

    @Test
    void k5NoCastingDuringTheCountdown() {
        ServerPlayer player = cursedPlayer();
        assertTrue(TestWorld.equip(player, ModItems.VIRTUE_RING.get()));
        // With both rings worn, one tick puts the player's UUID into pendingDestruction; before
        // that tick nothing is pending, which k6 relies on.
        TestWorld.tick(1);
        assertTrue(CovenantEvents.pendingDestruction.containsKey(player.m_20148_()));
        float mana = MagicData.getPlayerMagicData(player).getMana();
        assertFalse(cast(player, CastSource.SPELLBOOK));
        // The refused cast leaves mana exactly as it was.
        assertEquals(mana, MagicData.getPlayerMagicData(player).getMana());
    }

    @Test
    void k6ManaCostZeroWithExactlyOneRing() {
        ServerPlayer player = cursedPlayer();
        // The network holds exactly LP_COST at tier 6. With only the Cursed Ring, the cast leaves
        // mana at 100.
        network(player, LP_COST, 6);
        MagicData magic = MagicData.getPlayerMagicData(player);
        magic.setMana(100);
        assertTrue(cast(player, CastSource.SPELLBOOK));
        assertEquals(100, magic.getMana());

        // Both rings (before the countdown starts) or none: the spell's mana is paid.
        assertTrue(TestWorld.equip(player, ModItems.VIRTUE_RING.get()));
        // No tick between the equip and the cast, so the countdown has not started and mana is
        // paid: 100 - 65 = 35.
        assertTrue(cast(player, CastSource.SPELLBOOK));
        assertEquals(100 - 65, magic.getMana());
        ServerPlayer plain = TestWorld.newPlayer();
        MagicData plainMagic = MagicData.getPlayerMagicData(plain);
        plainMagic.setMana(100);
        assertTrue(cast(plain, CastSource.SPELLBOOK));
        assertEquals(100 - 65, plainMagic.getMana());
    }

    @Test
    void k7CursedRingPaysSpellsInLp() {
        ServerPlayer player = cursedPlayer();
        SoulNetwork network = network(player, LP_COST + 1000, 6);
        assertTrue(cast(player, CastSource.SPELLBOOK));
        // (48750 + 1000) - 48750 leaves 1000.
        assertEquals(1000, network.getCurrentEssence());

        // A Blasphemy of the spell's school: 15% of the cost, truncated (7312.5 -> 7312).
        assertTrue(equip(player, "blasphemy", ModItems.FIRE_BLASPHEMY.get()));
        network.setCurrentEssence(10000);
        assertTrue(cast(player, CastSource.SPELLBOOK));
        assertEquals(10000 - 7312, network.getCurrentEssence());

        // Scroll casts cost no LP.
        assertTrue(cast(player, CastSource.SCROLL));
        assertEquals(10000 - 7312, network.getCurrentEssence());
    }

    @Test
    void k7CursedRingCastRefusals() {
        // Another school than the worn Blasphemy: cancelled with a message, no LP taken.
        ServerPlayer player = cursedPlayer();
        assertTrue(equip(player, "blasphemy", ModItems.ICE_BLASPHEMY.get()));
        SoulNetwork network = network(player, LP_COST, 6);
        assertFalse(cast(player, CastSource.SPELLBOOK));
        assertEquals(LP_COST, network.getCurrentEssence());
        assertEquals("Only spells of your Blasphemy's school can be cast", actionBar(player));

        // Too little LP after the Forbidden Fruit: cancelled with nausea, nothing taken.
        player = cursedPlayer();
        // After the Forbidden Fruit, the 100 LP are kept, the f_19604_ effect runs for 140 ticks
        // and health stays at the full 20.
        ForbiddenFruit.defineConsumedFruit(player, true);
        network = network(player, 100, 6);
        assertFalse(cast(player, CastSource.SPELLBOOK));
        assertEquals(100, network.getCurrentEssence());
        assertEquals(140, player.m_21124_(MobEffects.f_19604_).m_19557_());
        assertEquals(20.0F, player.m_21223_(), 1e-4);
        assertEquals(Component.m_237115_("ui.covenant_of_the_seven.cast_cancel_forbidden_fruit").getString(), actionBar(player));

        // Too little LP otherwise: the network is emptied, health set to 1, and 1000 more asked of it.
        player = cursedPlayer();
        network = network(player, 100, 6);
        assertFalse(cast(player, CastSource.SPELLBOOK));
        // The network is emptied to 0 and the player is no longer alive by m_6084_.
        assertEquals(0, network.getCurrentEssence());
        assertFalse(player.m_6084_());
    }

    @Test
    void k8VirtueRingPaysSpellsInAura() {
        ServerPlayer player = TestWorld.newPlayer();
        assertTrue(TestWorld.equip(player, ModItems.VIRTUE_RING.get()));
        BlockPos pos = player.m_20183_();
        // Aura is summed over a radius of 20 around the player's starting block; start is the
        // total before any cast.
        Supplier<Integer> area = () -> IAuraChunk.triangulateAuraInArea(player.m_9236_(), pos, 20);
        int start = area.get();
        try {
            payInAura(player, area);
        } finally {
            // Stores start minus the current total back at pos, so whatever the casts drained is
            // returned even when an assertion failed.
            IAuraChunk.getAuraChunk(player.m_9236_(), pos).storeAura(pos, start - area.get());
        }
    }

    private static void payInAura(ServerPlayer player, Supplier<Integer> area) {
        // No container: the whole cost comes from the aura at the player.
        int before = area.get();
        assertTrue(cast(player, CastSource.SPELLBOOK));
        assertEquals(before - AURA_COST, area.get());

        // A container holding at least half the cost pays that half; the area pays nothing.
        assertTrue(CuriosApi.equip(player, cache(5000)));
        before = area.get();
        assertTrue(cast(player, CastSource.SPELLBOOK));
        // 5000 >= 3250, so the container pays half the cost and keeps 5000 - 3250 = 1750.
        assertEquals(5000 - AURA_COST / 2, worn(player).getStoredAura());
        assertEquals(before, area.get());

        // Less than half: the container is emptied and the area pays half the cost minus twice what it held.
        SuperpositionHandler.destroyCurio(player, AURA_CACHE);
        assertTrue(CuriosApi.equip(player, cache(1000)));
        before = area.get();
        assertTrue(cast(player, CastSource.SPELLBOOK));
        assertEquals(0, worn(player).getStoredAura());
        // The container held 1000, less than 3250, so it is emptied and the area drops by 3250 - 2
        // * 1000 = 1250.
        assertEquals(before - (AURA_COST / 2 - 2 * 1000), area.get());
    }

    private static ItemStack cache(int aura) {
        // A new Aura Cache filled through its container capability; a stack without that
        // capability is returned empty.
        ItemStack stack = new ItemStack(AURA_CACHE);
        stack.getCapability(NaturesAuraAPI.CAP_AURA_CONTAINER).ifPresent(container -> container.storeAura(aura, false));
        return stack;
    }

    private static IAuraContainer worn(Player player) {
        // Reads the worn curio found by SuperpositionHandler, not the stack that was passed to
        // equip.
        ItemStack stack = SuperpositionHandler.getCurioStack(player, AURA_CACHE);
        return stack.getCapability(NaturesAuraAPI.CAP_AURA_CONTAINER).orElseThrow(IllegalStateException::new);
    }

    @Test
    void k9CursedRingSpellAttributes() {
        ServerPlayer player = TestWorld.newPlayer();
        assertTrue(TestWorld.equip(player, EnigmaticItems.DESOLATION_RING));
        // The Desolation Ring alone leaves cooldown reduction at its base 1.0. Adding the Cursed
        // Ring adds a flat 5 and 1.3.
        assertEquals(1.0, value(player, AttributeRegistry.COOLDOWN_REDUCTION.get()), 1e-9);
        assertTrue(TestWorld.equip(player, EnigmaticItems.CURSED_RING));
        assertEquals(1.0 + 5, value(player, AttributeRegistry.COOLDOWN_REDUCTION.get()), 1e-9);
        assertEquals(1.0 + 1.3, value(player, AttributeRegistry.CAST_TIME_REDUCTION.get()), 1e-9);
        // The ring's tooltip lists them among its curio modifiers.
        List<String> lines = new ItemStack(EnigmaticItems.CURSED_RING).getTooltipLines(Minecraft.getInstance().f_91074_,
                TooltipFlag.NORMAL).stream().map(Component::getString).toList();
        // The expected lines use one decimal place, so 5 is written "+5.0".
        for (String line : List.of("+5.0 " + name(AttributeRegistry.COOLDOWN_REDUCTION.get()), "+1.3 " + name(AttributeRegistry.CAST_TIME_REDUCTION.get()))) {
            assertTrue(lines.contains(line), line + " in " + lines);
        }
        SuperpositionHandler.destroyCurio(player, EnigmaticItems.CURSED_RING);
        // Destroying the ring drops the cast time reduction back to 1.0.
        assertEquals(1.0, value(player, AttributeRegistry.CAST_TIME_REDUCTION.get()), 1e-9);
    }

    @Test
    void k10DesolationRingBlocksNaturalSpawnsNearby() {
        ServerPlayer player = TestWorld.newPlayer();
        ServerLevel level = player.m_284548_();
        double x = player.m_20185_();
        double z = player.m_20189_();
        // Without the ring, a natural spawn 100 blocks off in x succeeds.
        assertTrue(NaturalSpawner.spawnNaturally(level, EntityType.ZOMBIE.m_20615_(level), x + 100, 64, z));

        assertTrue(TestWorld.equip(player, EnigmaticItems.DESOLATION_RING));
        Mob near = EntityType.ZOMBIE.m_20615_(level);
        // With the ring, the same spot is refused and the mob is not added to the level.
        assertFalse(NaturalSpawner.spawnNaturally(level, near, x + 100, 64, z));
        assertFalse(level.getEntities().contains(near));
        // At 200 blocks the spawn succeeds again, so the blocked range reaches 100 but not 200
        // blocks.
        assertTrue(NaturalSpawner.spawnNaturally(level, EntityType.ZOMBIE.m_20615_(level), x + 200, 64, z));
        // Other spawn types are not filtered.
        assertTrue(EntityType.ZOMBIE.m_20615_(level).finalizeSpawn(MobSpawnType.SPAWN_EGG));
    }

    @Test
    void k11CursedScrollAttackBonus() {
        ServerPlayer player = cursedPlayer();
        // Base attack is read with only the ring worn, so it already holds the ring's own effect.
        double base = value(player, Attributes.f_22281_);
        assertTrue(TestWorld.equip(player, EnigmaticItems.CURSED_SCROLL));
        TestWorld.tick(1);
        // cursedScrollAttack (6) per curse, two curses worn.
        assertEquals(base + 6 * 2, value(player, Attributes.f_22281_), 1e-9);
        // The scroll is still worn, but without the ring the bonus drops back to base.
        SuperpositionHandler.destroyCurio(player, EnigmaticItems.CURSED_RING);
        TestWorld.tick(1);
        assertEquals(base, value(player, Attributes.f_22281_), 1e-9);
    }

    @Test
    void k12TwistAndInfinitumDrainLpOnHit() {
        ServerPlayer player = cursedPlayer();
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(EnigmaticItems.THE_TWIST));
        // The attacker's network starts at 0 with orb tier 1.
        SoulNetwork network = network(player, 0, 1);
        // 7.9 damage counts as 7: 70 LP gained from a mob.
        zombie(player.m_9236_()).m_6469_(player.m_269291_().m_269075_(player), 7.9F);
        assertEquals(70, network.getCurrentEssence());

        // From a player: taken from the victim's network; a victim who cannot pay it all dies.
        ServerPlayer victim = victim();
        // The victim pays 70 (1000 to 930), and the attacker goes from 70 to 140.
        SoulNetwork victimNetwork = network(victim, 1000, 1);
        victim.m_6469_(player.m_269291_().m_269075_(player), 7.9F);
        assertEquals(930, victimNetwork.getCurrentEssence());
        assertEquals(140, network.getCurrentEssence());
        ServerPlayer poor = victim();
        // With only 50 LP, the victim can't pay 70 and dies. The attacker gains just those 50,
        // reaching 190.
        network(poor, 50, 1);
        poor.m_6469_(player.m_269291_().m_269075_(player), 7.9F);
        assertFalse(poor.m_6084_());
        assertEquals(190, network.getCurrentEssence());
        // The gain stops at the orb tier's maximum.
        network.setCurrentEssence(NetworkHelper.getMaximumForTier(1) - 10);
        // The tier maximum minus 10, plus 70, is capped at the maximum.
        zombie(player.m_9236_()).m_6469_(player.m_269291_().m_269075_(player), 7.9F);
        assertEquals(NetworkHelper.getMaximumForTier(1), network.getCurrentEssence());

        // The Infinitum: damage * 100 * (curses + harmful effects on the target), for worthy ones only.
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(EnigmaticItems.THE_INFINITUM));
        network(player, 0, 2);
        // Poison is the one harmful effect on the target.
        Mob target = zombie(player.m_9236_());
        target.m_7292_(new MobEffectInstance(MobEffects.POISON, 600, 0));
        target.m_6469_(player.m_269291_().m_269075_(player), 5.5F);
        // The first hit, before any tick, credits nothing.
        assertEquals(0, network.getCurrentEssence());
        TestWorld.tick(1);
        target.f_19802_ = 0;
        // After one tick and with the target's f_19802_ cleared, 5.5 damage counts as 5: 5 * 100 *
        // (1 curse + 1 effect) = 1000.
        target.m_6469_(player.m_269291_().m_269075_(player), 5.5F);
        assertEquals(5 * 100 * (1 + 1), network.getCurrentEssence());
    }

    private static ServerPlayer victim() {
        // Each call logs in a new name: CurseVictim1, CurseVictim2 and so on.
        return TestWorld.loader().login("CurseVictim" + (++victims));
    }

    @Test
    void k13FabulousScrollSpeed() {
        ServerPlayer player = TestWorld.newPlayer();
        // Base values are read before the scroll is equipped and then compared to the current
        // values times 2.5.
        double speed = player.m_21051_(Attributes.f_22279_).m_22115_();
        double swim = player.m_21051_(ForgeMod.SWIM_SPEED.get()).m_22115_();
        assertTrue(TestWorld.equip(player, EnigmaticItems.FABULOUS_SCROLL));
        assertEquals(speed * 2.5, value(player, Attributes.f_22279_), 1e-9);
        assertEquals(swim * 2.5, value(player, ForgeMod.SWIM_SPEED.get()), 1e-9);
        SuperpositionHandler.destroyCurio(player, EnigmaticItems.FABULOUS_SCROLL);
        assertEquals(speed, value(player, Attributes.f_22279_), 1e-9);
    }

    @Test
    void k14ShatterBlasphemyRitual() {
        Ritual ritual = RitualManager.getRitual("shatterblasphemy");
        // The id must resolve to a ShatterBlasphemy instance.
        assertInstanceOf(ShatterBlasphemy.class, ritual);
        ServerPlayer owner = cursedPlayer();
        assertTrue(equip(owner, "blasphemy", ModItems.FIRE_BLASPHEMY.get()));
        Level level = owner.m_9236_();
        BlockPos master = new BlockPos(1000, 63, 1000);
        // The owner stands at the block centre one above the master stone at (1000, 63, 1000), on
        // the stone.
        owner.m_6027_(1000.5, 64, 1000.5);
        List<BlockPos> placed = new ArrayList<>();
        try {
            TileMasterRitualStone stone = build(ritual, level, master, owner, placed);
            SoulNetwork network = network(owner, 6666666, 6);

            // One LP short of the ritual's activation cost: no activation, nothing taken.
            network.setCurrentEssence(6666665);
            assertFalse(stone.activateRitual(ritual));
            assertEquals(6666665, network.getCurrentEssence());

            // Exactly the activation cost succeeds and takes the whole network.
            network.setCurrentEssence(6666666);
            assertTrue(stone.activateRitual(ritual));
            assertEquals(0, network.getCurrentEssence());
            // Ticks until the master stone's block entity is gone.
            runUntilGone(level, master);
            assertTrue(level.m_8055_(master).m_60795_());
            // Lightning strikes at the stone's x and z centre at y 63.
            assertTrue(level.getEntities().stream().anyMatch(e -> e instanceof LightningBolt
                    && e.m_20185_() == 1000.5 && e.m_20186_() == 63 && e.m_20189_() == 1000.5));
            assertFalse(owner.m_6084_());
            assertFalse(SuperpositionHandler.hasCurio(owner, ModItems.FIRE_BLASPHEMY.get()));
            // Taken before the death: it is not among the dropped items.
            assertTrue(level.getEntities().stream().noneMatch(e -> e instanceof ItemEntity item
                    && item.m_32055_().m_41720_() == ModItems.FIRE_BLASPHEMY.get()));
        } finally {
            // Each recorded position goes to m_46961_ with false, even when an assertion failed.
            placed.forEach(pos -> level.m_46961_(pos, false));
        }
    }

    @Test
    void k14RitualSparesAnOwnerOffTheStone() {
        Ritual ritual = RitualManager.getRitual("shatterblasphemy");
        ServerPlayer owner = cursedPlayer();
        assertTrue(equip(owner, "blasphemy", ModItems.FIRE_BLASPHEMY.get()));
        Level level = owner.m_9236_();
        BlockPos master = new BlockPos(-1000, 63, -1000);
        // The owner is 10 blocks off in x and z from the master at (-1000, 63, -1000). So this
        // owner lives and keeps the Blasphemy, while the cost is still taken on activation.
        owner.m_6027_(-990.5, 64, -990.5);
        List<BlockPos> placed = new ArrayList<>();
        try {
            TileMasterRitualStone stone = build(ritual, level, master, owner, placed);
            network(owner, 6666666, 6);
            assertTrue(stone.activateRitual(ritual));
            runUntilGone(level, master);
            assertTrue(level.m_8055_(master).m_60795_());
            assertTrue(owner.m_6084_());
            assertTrue(SuperpositionHandler.hasCurio(owner, ModItems.FIRE_BLASPHEMY.get()));
        } finally {
            placed.forEach(pos -> level.m_46961_(pos, false));
        }
    }

    /** The master stone owned by the owner and the ritual's stones as its layout says; every position goes into placed. */
    private static TileMasterRitualStone build(Ritual ritual, Level level, BlockPos master, Player owner, List<BlockPos> placed) {
        TileMasterRitualStone stone = TileMasterRitualStone.place(level, master, owner.m_20148_());
        placed.add(master);
        for (RitualComponent component : ritual.getComponents()) {
            BlockPos offset = component.getOffset();
            // Each component's offset is relative to the master stone.
            BlockPos at = master.m_7918_(offset.getX(), offset.getY(), offset.getZ());
            level.setBlockAndUpdate(at, BloodMagicBlocks.ritualStone(component.getRuneType()).m_49966_());
            placed.add(at);
        }
        return stone;
    }

    private static void runUntilGone(Level level, BlockPos master) {
        // The loop stops after 40 ticks even if the block entity remains, so the caller's
        // assertion then fails instead of the test running on.
        for (int i = 0; i < 40 && level.m_7702_(master) != null; i++) {
            TestWorld.tick(1);
        }
    }
}
