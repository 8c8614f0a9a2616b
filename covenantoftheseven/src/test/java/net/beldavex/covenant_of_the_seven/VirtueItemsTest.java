/*
 * Checks the virtue curios and items against a running TestWorld, item by item. Each test builds a
 * player through bearer, who wears the Virtue Ring, and adds the item under test. It then drives
 * hits, attacks, key presses or ticks, and asserts health, attribute values, Nature's Aura levels
 * or cooldowns, mostly derived from CommonConfig values. Attribute bonuses are checked only after
 * at least one tick, because they show up on the tick after an equip or removal. The helpers all
 * act on the one shared world, so tests that move the aura put it back through restoreAura.
 */
package net.beldavex.covenant_of_the_seven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;


import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.item.virtue.GlacialShieldItem;
import net.beldavex.covenant_of_the_seven.util.ModKeyBindings;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Jobs C1-C10: Sacrament to Hallowed Steps. */
class VirtueItemsTest {
    /** A new player past its first tick (so every equip gate applies) wearing the Virtue Ring and the curios. */
    private static ServerPlayer bearer(Item... curios) {
        // Each equip is asserted, so a gate that refuses an item fails the test here with the item
        // named, instead of surfacing later as a wrong number.
        ServerPlayer player = TestWorld.newPlayer();
        TestWorld.tick(1);
        // The ring goes on first: c3 shows the Broken Mask is refused without it.
        assertTrue(TestWorld.equip(player, ModItems.VIRTUE_RING.get()));
        for (Item curio : curios) {
            assertTrue(TestWorld.equip(player, curio), curio.toString());
        }
        return player;
    }

    private static void unequip(Player player, Item item) {
        // Clears only the first slot holding the item, by that slot's identifier and index;
        // nothing happens if the item isn't worn.
        CuriosApi.getCuriosInventory(player).ifPresent(handler -> handler.findFirstCurio(item).ifPresent(found ->
                handler.setEquippedCurio(found.slotContext().identifier(), found.slotContext().index(), ItemStack.EMPTY)));
    }

    private static Mob zombie(Entity near, double dx) {
        // The offset dx is the distance the tests reason about, such as the 9 and 15 blocks in c10
        // or the 20 and 40 in c8.
        return TestWorld.spawn(EntityType.ZOMBIE, near, dx);
    }

    /** Wears the armor piece in the slot down by the given durability. */
    private static void wear(Player player, EquipmentSlot slot, int damage) {
        // The break callback does nothing; the tests keep damage below each piece's maximum, e.g.
        // 143 of the helmet's 165.
        player.m_6844_(slot).m_41622_(damage, player, broken -> { });
    }

    private static Attribute attribute(String namespace, String path) {
        // Lets the tests read another mod's attributes, e.g. irons_spellbooks:fire_magic_resist,
        // by registry id alone.
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    private static int aura(Player player) {
        // Both the assertions and restoreAura read the aura through this one call, so the same
        // 35-block radius around the player's position is used throughout.
        return IAuraChunk.triangulateAuraInArea(player.m_9236_(), player.m_20183_(), 35);
    }

    /** Puts the aura around the player back to what it was. */
    private static void restoreAura(Player player, int was) {
        BlockPos pos = player.m_20183_();
        // Only the difference is moved, at the player's block: an aura of 500500 restored to
        // 500000 drains 500, and a diff of 0 touches nothing.
        int diff = aura(player) - was;
        if (diff > 0) IAuraChunk.getAuraChunk(player.m_9236_(), pos).drainAura(pos, diff);
        if (diff < 0) IAuraChunk.getAuraChunk(player.m_9236_(), pos).storeAura(pos, -diff);
    }

    /** The Sacrament's resistance factor from the aura. */
    private static double resistFactor(int aura) {
        // Worked: at an aura of 500000 the ratio is 0.25, and 0.25 to the 2.321928 is 0.04, so the
        // expected resistance is 1.04; signum makes a negative aura give a negative factor.
        return Math.signum(aura) * Math.pow(Math.abs(aura / 2000000.0), 2.321928);
    }

    private static boolean told(ServerPlayer player, String key) {
        // The key is resolved to its text first, because packets carry rendered text; any action
        // bar packet sent so far counts, not just the latest.
        String text = Component.m_237115_(key).getString();
        return player.f_8906_.getSentPackets().stream().anyMatch(packet ->
                packet instanceof ClientboundSetActionBarTextPacket bar && bar.text().getString().equals(text));
    }

    @Test
    void c1SacramentResistanceReflectionAndConversion() {
        ServerPlayer player = bearer();
        // The starting aura is saved so the end of the test can put the world back for later
        // tests.
        int start = aura(player);
        // Pins the aura at 500000 so every expected number below follows from a known value.
        restoreAura(player, 500000);
        TestWorld.ringTime(player, 1, 0);
        assertTrue(CuriosApi.equip(player, "sacrament", new ItemStack(ModItems.FIRE_SACRAMENT.get())));
        // The resistance modifier appears only after a tick, so it is read after this one.
        TestWorld.tick(1);
        Attribute fireResist = attribute("irons_spellbooks", "fire_magic_resist");
        // 1.0 plus 0.04 at aura 500000, by resistFactor.
        assertEquals(1.0 + resistFactor(aura(player)), player.m_21133_(fireResist), 1e-9);
        // Only the sacrament's own school changes; ice stays at its base of 1.0.
        assertEquals(1.0, player.m_21133_(attribute("irons_spellbooks", "ice_magic_resist")), 1e-9);

        // A fire spell from a mob: a hit below 1 counts as 1 and costs the mob aura / 1000 (500 here), the aura grows by as much, the bearer takes nothing.
        Mob caster = zombie(player, 2);
        // Health is raised to 1000 so that the 500 the hit costs leaves the caster alive and
        // measurable.
        caster.m_21051_(Attributes.f_22276_).m_22100_(1000);
        caster.m_21153_(1000);
        player.m_6469_(new SpellDamageSource(ModUtils.getDamageTypeHolderFromString("irons_spellbooks:fire_magic", player.m_9236_()),
                caster, caster, SpellRegistry.getSpell("irons_spellbooks:fire_bolt")), 0.5F);
        assertEquals(20, player.m_21223_(), 1e-6);
        // 1000 minus 500000 / 1000 = 500.
        assertEquals(500, caster.m_21223_(), 1e-3);
        // The 500 taken from the caster is added to the 500000 aura.
        assertEquals(500500, aura(player));

        // Another kind of hit becomes fire magic: protection first, then the fire resistance; aura pays the rest.
        TestWorld.tick(20);
        int aura = aura(player);
        double resist = player.m_21133_(fireResist);
        // Worked, with protection at 50 for instance: kept is 5, and at a resistance of about 1.04
        // dealt is about 4.8.
        float kept = (float) (10 - 10 * CommonConfig.VIRTUE_PROTECTION.get() / 100.0);
        float dealt = kept * (float) (2.0 - resist);
        player.m_6469_(player.m_269291_().mobAttack(zombie(player, 2)), 10);
        assertEquals(20 - dealt, player.m_21223_(), 1e-4);
        // The absorbed part, 10 - dealt, is truncated before it is priced at 2000 aura a point:
        // about 5.2 becomes 5, so 10000 aura goes.
        assertEquals(aura - (int) (10 - dealt) * 2000, aura(player));
        // Returns the aura to its value from before the test.
        restoreAura(player, start);
    }

    @Test
    void c1SacramentGateAndHitsLeftAlone() {
        ServerPlayer player = bearer();
        // 994 and 6 are refused while 995 and 5 below are accepted, which pins the boundary of the
        // sacrament's gate.
        TestWorld.ringTime(player, 994, 6);
        assertFalse(CuriosApi.equip(player, "sacrament", new ItemStack(ModItems.FIRE_SACRAMENT.get())));
        TestWorld.ringTime(player, 995, 5);
        assertTrue(CuriosApi.equip(player, "sacrament", new ItemStack(ModItems.FIRE_SACRAMENT.get())));
        int aura = aura(player);
        // No causing entity: the hit is neither converted nor paid for.
        player.m_6469_(player.m_269291_().generic(), 4);
        // The full 4 lands: 20 - 4 = 16.
        assertEquals(16, player.m_21223_(), 1e-6);
        assertEquals(aura, aura(player));
        // Taken off: the resistance bonus goes on the next tick.
        unequip(player, ModItems.FIRE_SACRAMENT.get());
        TestWorld.tick(1);
        // Back to the base of 1.0 once the tick has removed the bonus.
        assertEquals(1.0, player.m_21133_(attribute("irons_spellbooks", "fire_magic_resist")), 1e-9);
    }

    @Test
    void c2BenedictionCharmTurnsDurabilityIntoAttributes() {
        ServerPlayer player = bearer(ModItems.BENEDICTION_CHARM.get());
        // Iron armor gives a base of 15 armor, which the armor assertion adds to.
        TestWorld.ironArmor(player);
        // Iron armor worn down: 22 of the helmet's 165 left, 60 of the chestplate's 240, 45 of the
        // leggings' 225, 39 of the boots' 195.
        wear(player, EquipmentSlot.HEAD, 143);
        wear(player, EquipmentSlot.CHEST, 180);
        wear(player, EquipmentSlot.LEGS, 180);
        wear(player, EquipmentSlot.FEET, 156);
        TestWorld.tick(1);
        // 100 x the share of durability left x the config factor (10 for knockback resistance),
        // armor on top of the iron armor's 15.
        assertEquals(15 + 100.0 * 22 / 165 * CommonConfig.BENEDICTION_ARMOR.get(), player.m_21133_(Attributes.f_22284_), 1e-9);
        // Each slot feeds its own attribute: legs 45 / 225 gives 20 for toughness, chest 60 / 240
        // gives 25 for max health, and feet 39 / 195 gives 2 with the factor of 10 for knockback
        // resistance.
        assertEquals(20 * CommonConfig.BENEDICTION_ARMOR_TOUGHNESS.get(), player.m_21133_(Attributes.f_22285_), 1e-9);
        assertEquals(20 + 25 * CommonConfig.BENEDICTION_MAX_HEALTH.get(), player.m_21133_(Attributes.f_22276_), 1e-9);
        assertEquals(2 * CommonConfig.BENEDICTION_KNOCKBACK_RESISTANCE.get(), player.m_21133_(Attributes.f_22278_), 1e-9);
        // The worn charm's tooltip shows the armor it computed from the helmet.
        ItemStack charm = SuperpositionHandler.getCurioStack(player, ModItems.BENEDICTION_CHARM.get());
        // The tooltip is built for the client player and printed with one decimal, so the expected
        // line uses the same %.1f format.
        assertTrue(charm.getTooltipLines(Minecraft.getInstance().player, TooltipFlag.NORMAL).stream()
                .anyMatch(line -> line.getString().equals(String.format("Armor: +%.1f", 100.0 * 22 / 165 * CommonConfig.BENEDICTION_ARMOR.get()))));
    }

    @Test
    void c2UnbreakableArmorAndRemovedCharmGiveNothing() {
        ServerPlayer player = bearer(ModItems.BENEDICTION_CHARM.get());
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        // Sets the Unbreakable tag, which the charm treats as giving nothing.
        helmet.m_41784_().m_128379_("Unbreakable", true);
        player.m_8061_(EquipmentSlot.HEAD, helmet);
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.IRON_BOOTS));
        TestWorld.tick(1);
        // The pieces' own 2 + 2 armor and nothing from the unbreakable helmet.
        assertEquals(4, player.m_21133_(Attributes.f_22284_), 1e-9);
        // The full-durability boots still feed toughness, so the charm is shown working before it
        // is removed.
        assertTrue(player.m_21133_(Attributes.f_22285_) > 0);
        unequip(player, ModItems.BENEDICTION_CHARM.get());
        TestWorld.tick(1);
        // Once the charm is off and a tick has run, the toughness it gave drops to 0.
        assertEquals(0, player.m_21133_(Attributes.f_22285_), 1e-9);

        // With the raiment, an item without durability on the head (a block here) adds no armor
        // and takes none away: the boots' own 2 stay.
        ServerPlayer robed = bearer(ModItems.BENEDICTION_CHARM.get(), ModItems.MNESTIA_RAIMENT.get());
        // A block on the head has no durability to turn into a share.
        robed.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.BLUE_ICE));
        robed.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.IRON_BOOTS));
        TestWorld.tick(1);
        assertEquals(2, robed.m_21133_(Attributes.f_22284_), 1e-9);
    }

    @Test
    void c3BrokenMaskReflectsTheHit() {
        ServerPlayer player = bearer(ModItems.BROKEN_MASK.get());
        Mob attacker = zombie(player, 2);
        // A 4-point hit from the zombie.
        player.m_6469_(player.m_269291_().mobAttack(attacker), 4);
        // The attacker loses the same 4 that the bearer takes, 20 to 16 each, so the mask reflects
        // the hit without absorbing it.
        assertEquals(16, attacker.m_21223_(), 1e-6);
        assertEquals(16, player.m_21223_(), 1e-6);
    }

    @Test
    void c3GatesNoRingNoMaskNoReflection() {
        ServerPlayer player = TestWorld.newPlayer();
        TestWorld.tick(1);
        // Without the Virtue Ring the mask can't be equipped at all.
        assertFalse(TestWorld.equip(player, ModItems.BROKEN_MASK.get()));
        ServerPlayer bare = bearer();
        Mob attacker = zombie(bare, 2);
        bare.m_6469_(bare.m_269291_().mobAttack(attacker), 4);
        // A ring alone reflects nothing: the attacker keeps all 20.
        assertEquals(20, attacker.m_21223_(), 1e-6);
    }

    @Test
    void c4ConsecrationRepeatsNullifiedNewTypesQuadrupled() {
        ServerPlayer player = bearer();
        TestWorld.ringTime(player, 1, 0);
        assertTrue(TestWorld.equip(player, ModItems.EXALTATION_RING.get()));
        // The scroll slot count is read before the consecration goes on, to show that it adds
        // exactly one.
        int scrolls = CuriosApi.getCuriosInventory(player).orElseThrow().getStacksHandler("scroll").orElseThrow().getSlots();
        assertTrue(TestWorld.equip(player, ModItems.CONSECRATION.get()));
        assertEquals(scrolls + 1, CuriosApi.getCuriosInventory(player).orElseThrow().getStacksHandler("scroll").orElseThrow().getSlots());
        Mob attacker = zombie(player, 2);
        // Attacker health is set to 10 so the heal and the loss below are both visible against a
        // maximum of 20.
        attacker.m_21153_(10);

        // Medallion off: the hit is plain.
        player.m_6469_(player.m_269291_().mobAttack(attacker), 2);
        assertEquals(18, player.m_21223_(), 1e-6);
        // Spaces the hits 20 ticks apart so each one lands in full.
        TestWorld.tick(20);

        ModKeyBindings.MEDALLION_KEY.press();
        // The key press takes effect only through a client tick.
        Minecraft.getInstance().tick();
        assertTrue(ModUtils.hasMedallionActive(player));
        // A new damage type: x4, recorded and sent to the client; the attacker heals 20% of its maximum.
        player.m_6469_(player.m_269291_().mobAttack(attacker), 2);
        // 2 x 4 = 8, so 18 drops to 10.
        assertEquals(10, player.m_21223_(), 1e-6);
        // 20% of the attacker's maximum of 20 is 4, so 10 becomes 14.
        assertEquals(14, attacker.m_21223_(), 1e-6);
        assertEquals("minecraft:mob_attack", ClientResourceData.getLastDamageTypeTaken());
        // The same type again: nothing, and the attacker loses 10% of its health.
        TestWorld.tick(20);
        player.m_6469_(player.m_269291_().mobAttack(attacker), 2);
        assertEquals(10, player.m_21223_(), 1e-6);
        // 10% of 14 is 1.4, leaving 12.6, while the bearer stays at 10.
        assertEquals(12.6, attacker.m_21223_(), 1e-5);
    }

    @Test
    void c5DivineScrollAttackFromArmor() {
        ServerPlayer player = bearer(ModItems.DIVINE_SCROLL.get());
        player.m_21051_(Attributes.f_22284_).m_22100_(10);
        player.m_21051_(Attributes.f_22285_).m_22100_(4);
        TestWorld.tick(1);
        // Base attack of 1, plus 10 armor and 4 toughness, each times its config factor.
        double expected = 1 + 10 * CommonConfig.DIVINE_SCROLL_ATTACK_FROM_ARMOR.get()
                + 4 * CommonConfig.DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS.get();
        assertEquals(expected, player.m_21133_(Attributes.f_22281_), 1e-9);
        unequip(player, ModItems.DIVINE_SCROLL.get());
        TestWorld.tick(1);
        // After removal and a tick only the base attack of 1 remains.
        assertEquals(1, player.m_21133_(Attributes.f_22281_), 1e-9);
    }

    @Test
    void c6AnnointedHandwardEmptyHandStrike() {
        ServerPlayer player = bearer(ModItems.ANNOINTED_HANDWARD.get());
        TestWorld.ironArmor(player);
        // Toughness 6 becomes the strike's damage, and knockback resistance 0.5 becomes its
        // knockback.
        player.m_21051_(Attributes.f_22285_).m_22100_(6);
        player.m_21051_(Attributes.f_22278_).m_22100_(0.5);
        TestWorld.tick(1);
        Mob target = zombie(player, 2);
        player.attack(target);
        // Toughness as damage (the plain 1-point punch is cancelled), knockback 0.5 * 10 away from the player.
        assertEquals(14, target.m_21223_(), 1e-6);
        // The zombie was spawned 2 blocks along +x, so being pushed away means an x velocity of
        // +5.0.
        assertEquals(5.0, target.m_20184_().f_82479_, 1e-6);
        assertTrue(player.m_36335_().m_41519_(ModItems.ANNOINTED_HANDWARD.get()));
    }

    @Test
    void c6NoStrikeWithoutToughnessOrOnCooldown() {
        ServerPlayer player = bearer(ModItems.ANNOINTED_HANDWARD.get());
        TestWorld.ironArmor(player);
        TestWorld.tick(1);
        Mob target = zombie(player, 2);
        player.attack(target);
        // Iron armor has no toughness, so only the plain 1-point punch lands (20 to 19) and no
        // cooldown starts.
        assertEquals(19, target.m_21223_(), 1e-6);
        assertFalse(player.m_36335_().m_41519_(ModItems.ANNOINTED_HANDWARD.get()));

        // A strike, then within its 60-tick cooldown only the plain punch.
        player.m_21051_(Attributes.f_22285_).m_22100_(6);
        TestWorld.tick(20);
        player.attack(target);
        // 19 - 6 = 13: the strike lands and its cooldown begins.
        assertEquals(13, target.m_21223_(), 1e-6);
        TestWorld.tick(20);
        player.attack(target);
        // 20 ticks is within the 60-tick cooldown, so only the 1-point punch lands: 13 to 12.
        assertEquals(12, target.m_21223_(), 1e-6);
    }

    /** Draws the bow in the main hand for the given ticks and lets go; returns the arrow shot. */
    private static AbstractArrow shoot(ServerPlayer player, int ticks) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        // One arrow is placed in the inventory so the bow has ammunition.
        player.m_150109_().m_36054_(new ItemStack(Items.ARROW));
        // Starts drawing; the draw time is the number of ticks that pass before release.
        player.f_8941_.useItem(player, player.m_9236_(), player.m_21205_(), InteractionHand.MAIN_HAND);
        TestWorld.tick(ticks);
        player.m_21253_();
        // Returns the first arrow in the level, not one tied to this player.
        return player.m_9236_().getEntities().stream().filter(e -> e instanceof AbstractArrow)
                .map(e -> (AbstractArrow) e).findFirst().orElseThrow();
    }

    @Test
    void c7DeliveranceAlbarestFullDrawArrowDamagesAround() {
        ServerPlayer player = bearer(ModItems.DELIVERANCE_ALBAREST.get());
        TestWorld.ironArmor(player);
        Mob target = zombie(player, 2);
        Mob far = zombie(player, 9);
        AbstractArrow arrow = shoot(player, 20);
        // A 20-tick draw gives a critical arrow that has no gravity and reports 127, all of which
        // the half-draw test checks against.
        assertTrue(arrow.m_36792_());
        assertTrue(arrow.m_20068_());
        assertEquals(127, arrow.m_36796_());
        // One tick lets the arrow reach the zombie 2 blocks away.
        TestWorld.tick(1);
        // The owner's health as damage, then the ring's dampening by the bearer's armor (15).
        double reduction = Math.min(CommonConfig.VIRTUE_DAMPEN.get().intValue() / 100.0 * 15, 1.0);
        assertEquals(20 - Math.max(1, 20 * (1 - reduction)), target.m_21223_(), 1e-4);
        // The zombie 9 blocks off is outside the damaged area.
        assertEquals(20, far.m_21223_(), 1e-6);
        // The shooter is never hurt by its own shot.
        assertEquals(20, player.m_21223_(), 1e-6);
    }

    @Test
    void c7HalfDrawOrNoAlbarestLeavesArrowsPlain() {
        ServerPlayer player = bearer(ModItems.DELIVERANCE_ALBAREST.get());
        TestWorld.ironArmor(player);
        Mob target = zombie(player, 2);
        AbstractArrow arrow = shoot(player, 5);
        // A 5-tick draw is neither critical nor free of gravity, and the zombie is left alone.
        assertFalse(arrow.m_36792_());
        assertFalse(arrow.m_20068_());
        TestWorld.tick(1);
        assertEquals(20, target.m_21223_(), 1e-6);

        ServerPlayer plain = bearer();
        TestWorld.ironArmor(plain);
        Mob other = zombie(plain, 2);
        AbstractArrow crit = shoot(plain, 20);
        // Without the albarest a full draw is still critical but keeps gravity and hurts nothing
        // around.
        assertTrue(crit.m_36792_());
        assertFalse(crit.m_20068_());
        TestWorld.tick(1);
        assertEquals(20, other.m_21223_(), 1e-6);
    }

    @Test
    void c8ExaltationRingPacifiesMobsNearby() {
        ServerPlayer player = bearer();
        TestWorld.ringTime(player, 1, 0);
        assertTrue(TestWorld.equip(player, ModItems.EXALTATION_RING.get()));
        // Zombies at 20 and 40 blocks, one at 10 that is saved and reloaded below, and a wither 5
        // blocks off as the boss case.
        Mob near = zombie(player, 20);
        Mob saved = zombie(player, 10);
        Mob far = zombie(player, 40);
        LivingEntity boss = EntityType.WITHER.m_20615_(player.m_9236_());
        boss.m_6027_(player.m_20185_() + 5, player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(boss);
        // Six ticks are enough for the ring to take hold of mobs in range.
        TestWorld.tick(6);
        assertTrue(near.m_21525_());
        assertTrue(near.m_21023_(MobEffects.f_19619_));
        assertFalse(far.m_21525_());
        // Even at 5 blocks the wither keeps its AI.
        assertFalse(((Mob) boss).m_21525_());
        // While held, the mob refuses the bearer's own hit and keeps all 20 health.
        assertFalse(near.m_6469_(player.m_269291_().m_269075_(player), 5));
        assertEquals(20, near.m_21223_(), 1e-6);
        // The bearer is told through the action bar that the mob can't be hurt.
        assertTrue(told(player, "ui.covenant_of_the_seven.exalted_invulnerability"));

        // The bearer goes away: within 20 ticks the mob has its AI back and stops glowing, as does
        // a held mob saved and loaded again (its chunk unloaded, or the server restarted).
        Mob loaded = EntityType.ZOMBIE.m_20615_(player.m_9236_());
        // Copies the held zombie through its saved tag into a new entity and removes the original,
        // the way an unload and reload would.
        loaded.load(saved.saveWithoutId(new CompoundTag()));
        saved.m_146870_();
        player.m_9236_().m_7967_(loaded);
        // Moving 500 blocks away takes every mob out of the ring's range.
        player.m_6027_(player.m_20185_() + 500, player.m_20186_(), player.m_20189_());
        // 21 ticks covers the 20-tick window for the release.
        TestWorld.tick(21);
        assertFalse(near.m_21525_());
        assertFalse(near.m_21023_(MobEffects.f_19619_));
        assertFalse(loaded.m_21525_());
    }

    @Test
    void c9GlacialShieldWardThawAndRepair() {
        ServerPlayer player = bearer();
        ItemStack shield = new ItemStack(ModItems.GLACIAL_SHIELD.get());
        player.m_21008_(InteractionHand.MAIN_HAND, shield);
        Mob ward = zombie(player, 2);
        ward.m_6593_(Component.m_237113_("Ward"));
        // Crouching is on only for the interaction; binding requires it.
        player.m_20260_(true);
        assertEquals(InteractionResult.SUCCESS, player.m_36157_(ward, InteractionHand.MAIN_HAND));
        player.m_20260_(false);
        // The bound ward's UUID and custom name are stored on the shield stack itself.
        assertEquals(ward.m_20148_(), GlacialShieldItem.getProtectedEntityUuid(shield));
        assertEquals("Ward", GlacialShieldItem.getProtectedEntityName(shield));

        // Raised: the holder takes the ward's hit.
        player.f_8941_.useItem(player, player.m_9236_(), shield, InteractionHand.MAIN_HAND);
        Mob attacker = zombie(player, -2);
        ward.m_6469_(ward.m_269291_().mobAttack(attacker), 4);
        // The ward keeps its 20 while the holder takes the 4 in its place.
        assertEquals(20, ward.m_21223_(), 1e-6);
        assertEquals(16, player.m_21223_(), 1e-6);

        // Held, in the off hand too: frost is gone on the next tick.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.m_21008_(InteractionHand.OFF_HAND, shield);
        // 100 ticks of frost, which the shield clears within one tick even from the off hand.
        player.m_146917_(100);
        TestWorld.tick(1);
        assertEquals(0, player.m_146888_());

        // Blue ice repairs the shield; an arrow doesn't.
        assertTrue(shield.m_41720_().m_6832_(shield, new ItemStack(Items.BLUE_ICE)));
        assertFalse(shield.m_41720_().m_6832_(shield, new ItemStack(Items.ARROW)));
    }

    @Test
    void c9NoBindingWithoutCrouchOrRingAndNoWardingWhileLowered() {
        ServerPlayer player = bearer();
        ItemStack shield = new ItemStack(ModItems.GLACIAL_SHIELD.get());
        player.m_21008_(InteractionHand.MAIN_HAND, shield);
        Mob ward = zombie(player, 2);
        // Without crouching the interaction passes and nothing is bound.
        assertEquals(InteractionResult.PASS, player.m_36157_(ward, InteractionHand.MAIN_HAND));
        assertNull(GlacialShieldItem.getProtectedEntityUuid(shield));

        ServerPlayer ringless = TestWorld.newPlayer();
        ItemStack other = new ItemStack(ModItems.GLACIAL_SHIELD.get());
        ringless.m_21008_(InteractionHand.MAIN_HAND, other);
        ringless.m_20260_(true);
        assertEquals(InteractionResult.PASS, ringless.m_36157_(ward, InteractionHand.MAIN_HAND));
        // An unbound shield reports "None" as its ward's name.
        assertEquals("None", GlacialShieldItem.getProtectedEntityName(other));
        ringless.f_8941_.useItem(ringless, ringless.m_9236_(), other, InteractionHand.MAIN_HAND);
        // Without the ring the shield can't even be raised.
        assertFalse(ringless.m_6117_());

        // Bound but not raised: the ward takes its own hit.
        player.m_20260_(true);
        player.m_36157_(ward, InteractionHand.MAIN_HAND);
        ward.m_6469_(ward.m_269291_().mobAttack(zombie(player, -2)), 4);
        // Without raising, the ward takes its own 4 and the holder keeps 20.
        assertEquals(16, ward.m_21223_(), 1e-6);
        assertEquals(20, player.m_21223_(), 1e-6);
    }

    @Test
    void c10HallowedStepsStepHeightAndLandingShock() {
        ServerPlayer player = bearer();
        // The baseline is read first, so the assertion checks only what the boots add.
        double step = player.m_21133_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        assertTrue(TestWorld.equip(player, ModItems.HALLOWED_STEPS.get()));
        assertEquals(step + CommonConfig.HALLOWED_STEPS_STEP_HEIGHT.get(), player.m_21133_(ForgeMod.STEP_HEIGHT_ADDITION.get()), 1e-9);

        player.m_21051_(Attributes.f_22284_).m_22100_(5);
        player.m_21051_(Attributes.f_22285_).m_22100_(3);
        Mob near = zombie(player, 9);
        Mob far = zombie(player, 15);
        // A 30-block fall: half is 15, capped at 10, so the zombie at 9 is hit and the one at 15
        // isn't.
        player.causeFallDamage(30, 1, player.m_269291_().m_268989_());
        // Armor + toughness to everything within half the fall, at most 10 blocks; the fall itself hurts nothing.
        assertEquals(12, near.m_21223_(), 1e-6);
        assertEquals(20, far.m_21223_(), 1e-6);
        assertEquals(20, player.m_21223_(), 1e-6);
        // The shock puts the steps on cooldown.
        assertTrue(player.m_36335_().m_41519_(ModItems.HALLOWED_STEPS.get()));
    }

    @Test
    void c10ShortFallAloneOrOnCooldown() {
        ServerPlayer player = bearer(ModItems.HALLOWED_STEPS.get());
        player.m_21051_(Attributes.f_22284_).m_22100_(5);
        player.causeFallDamage(4, 1, player.m_269291_().m_268989_());
        // A 4-block fall costs the bearer 1 point here.
        assertEquals(19, player.m_21223_(), 1e-6);
        TestWorld.tick(20);
        // Nobody within half the fall to hit: the fall hurts twice as much.
        Mob far = zombie(player, 8);
        player.causeFallDamage(8, 1, player.m_269291_().m_268989_());
        // An 8-block fall: the zombie at 8 is outside the 4-block half, so the usual 5 points are
        // doubled to 10, and 19 drops to 9.
        assertEquals(9, player.m_21223_(), 1e-6);
        assertEquals(20, far.m_21223_(), 1e-6);
        TestWorld.tick(20);
        // On cooldown: a plain fall, and the mob nearby is untouched.
        player.m_36335_().m_41524_(ModItems.HALLOWED_STEPS.get(), 100);
        Mob near = zombie(player, 2);
        player.causeFallDamage(6, 1, player.m_269291_().m_268989_());
        // A 6-block fall costs the usual 3 points, 9 to 6, and the zombie 2 blocks away takes
        // nothing.
        assertEquals(6, player.m_21223_(), 1e-6);
        assertEquals(20, near.m_21223_(), 1e-6);
    }
}
