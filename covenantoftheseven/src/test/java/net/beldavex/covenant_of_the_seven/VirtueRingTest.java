/*
 * Drives the Virtue Ring's rules through a live test world with JUnit. Each test makes its own
 * players through TestWorld, advances server ticks with TestWorld.tick, and then checks health,
 * curios slots, nearby entities, effects, and the action-bar packets sent to the player. The world
 * outlives each test. Tests that place blocks, change the day time or hold a key therefore undo
 * that in a finally block. The private helpers at the top wrap curios lookups, the 20-block entity
 * search, item counting and the recall key, and every test shares them.
 */
package net.beldavex.covenant_of_the_seven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.aizistral.enigmaticlegacy.entities.PermanentItemEntity;
import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.AmbrosialArborConsumptionProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.SeraphicHeartCountProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.VirtueRingTimeProvider;
import net.beldavex.covenant_of_the_seven.events.CovenantEvents;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.item.virtue.GlacialShieldItem;
import net.beldavex.covenant_of_the_seven.util.ModKeyBindings;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** Jobs V1-V16: the Virtue Ring and the world rules around it. */
class VirtueRingTest {

    private static Item ring() {
        return ModItems.VIRTUE_RING.get();
    }

    private static boolean equip(Player player, Item item) {
        return TestWorld.equip(player, item);
    }

    /** A new player past its first tick (when every equip gate is open), wearing the Virtue Ring. */
    private static ServerPlayer bearer() {
        ServerPlayer player = TestWorld.newPlayer();
        TestWorld.tick(1);
        // The assertion makes any test built on bearer() fail at setup if the ring is refused,
        // rather than later with a confusing result.
        assertTrue(equip(player, ring()));
        return player;
    }


    /** A player attack of the given amount, as the game deals it when the player hits the target. */
    private static boolean hit(LivingEntity target, Player by, float amount) {
        // Calls the target directly with a source made from the attacker, not through
        // Player.attack, so the amount is exactly the one given. Every caller ignores the returned
        // flag and checks health instead.
        return target.m_6469_(by.m_269291_().m_269075_(by), amount);
    }

    private static boolean wears(Player player, Item item) {
        return SuperpositionHandler.hasCurio(player, item);
    }

    /** Key H goes down, then the client ticks (and handles the key). */
    private static void pressRecall() {
        ModKeyBindings.DIVINE_RECALL_KEY.press();
        Minecraft.getInstance().tick();
    }

    private static ICuriosItemHandler curios(Player player) {
        // orElseThrow fails the test with an exception when the player has no curios inventory,
        // instead of handing a null to the caller.
        return CuriosApi.getCuriosInventory(player).orElseThrow();
    }

    private static int slots(Player player, String type) {
        // Throws when the player has no slot type of that name, so v2's first check needs the
        // sacrament type to exist even at size 0.
        return curios(player).getStacksHandler(type).orElseThrow().getSlots();
    }

    /** Whether the player was shown the action-bar line with this key. */
    private static boolean told(ServerPlayer player, String key) {
        // The key is resolved to text and compared with each packet's resolved text, so the match
        // is on the shown words rather than on the key.
        String text = Component.m_237115_(key).getString();
        // Scans every packet the test connection has recorded, so a message sent at any earlier
        // point in the test also counts.
        return player.f_8906_.getSentPackets().stream().anyMatch(packet ->
                packet instanceof ClientboundSetActionBarTextPacket bar && bar.text().getString().equals(text));
    }

    private static <T extends Entity> List<T> around(Class<T> type, Entity entity) {
        // The filter accepts every entity, so the result holds all entities of the type in the box
        // around this entity in its own level. The lightning and drop checks count this list.
        return entity.m_9236_().m_6443_(type, entity.m_20191_().m_82400_(20), e -> true);
    }

    private static long items(Entity near, Item item) {
        // Adds up stack sizes rather than entities, so one dropped stack of 3 counts 3. It is 0
        // when nothing of the item lies near.
        return around(ItemEntity.class, near).stream().filter(e -> e.m_32055_().m_41720_() == item)
                .mapToLong(e -> e.m_32055_().m_41613_()).sum();
    }

    /** Sets (or with air, clears) a 3x3 roof two blocks above the entity's feet block in its level. */
    private static void roof(Level level, BlockPos feet, boolean on) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // With on false this writes air, which also clears any block at those nine spots
                // that the roof did not place.
                level.setBlockAndUpdate(feet.m_7918_(x, 2, z), (on ? Blocks.STONE : Blocks.AIR).m_49966_());
            }
        }
    }

    @Test
    void v1EquipGatesAndBinding() {
        ServerPlayer player = TestWorld.newPlayer();
        TestWorld.tick(1);
        // One ring at a time; the Exaltation Ring wants a fraction of at least 0.995, Consecration the Exaltation Ring.
        assertFalse(equip(player, ModItems.EXALTATION_RING.get()));
        assertTrue(equip(player, ring()));
        assertFalse(equip(player, ring()));
        // The counts 994 and 6 give a fraction of 994 / 1000 = 0.994, just under the 0.995 gate.
        TestWorld.ringTime(player, 994, 6);
        assertFalse(equip(player, ModItems.EXALTATION_RING.get()));
        // Consecration is refused here because the Exaltation Ring could not be put on.
        assertFalse(equip(player, ModItems.CONSECRATION.get()));
        // The counts 995 and 5 give exactly 995 / 1000 = 0.995, so both gates open in turn.
        TestWorld.ringTime(player, 995, 5);
        assertTrue(equip(player, ModItems.EXALTATION_RING.get()));
        assertTrue(equip(player, ModItems.CONSECRATION.get()));

        // Bound: a survival player cannot take it off, a creative one can.
        assertTrue(curios(player).unequipCurio("ring", 0).m_41619_());
        player.setCreative(true);
        ItemStack off = curios(player).unequipCurio("ring", 0);
        assertSame(ring(), off.m_41720_());
        // The player goes back to survival so the death check below runs under the binding rule.
        player.setCreative(false);

        // ALWAYS_KEEP: the ring stays in its slot through death and is not dropped (the starter ring is put away first).
        assertTrue(equip(player, ring()));
        player.m_150109_().m_6836_(6, ItemStack.f_41583_);
        player.m_6074_();
        // This checks that the kill took effect before asking where the ring went.
        assertFalse(player.m_6084_());
        assertTrue(wears(player, ring()));
        // No ring lies on the ground within the search box, so nothing of it dropped.
        assertEquals(0, items(player, ring()));
    }

    @Test
    void v1BlasphemyNeedsCursedRingAndWorthinessAndOthersNeedTheRing() {
        ServerPlayer player = TestWorld.newPlayer();
        TestWorld.tick(1);
        // Without the Cursed Ring, Fire Blasphemy is refused. The Divine Scroll is refused because
        // the Virtue Ring is not worn.
        assertFalse(equip(player, ModItems.FIRE_BLASPHEMY.get()));
        assertFalse(equip(player, ModItems.DIVINE_SCROLL.get()));
        // The Cursed Ring worn for 199 of 200 ticks: 0.995 makes the worthy one.
        assertTrue(equip(player, EnigmaticItems.CURSED_RING));
        // The first tick ran before the Cursed Ring went on. After 198 more ticks the share is 198
        // of 199, about 0.99497, which is still below 0.995.
        TestWorld.tick(198);
        assertFalse(equip(player, ModItems.FIRE_BLASPHEMY.get()));
        TestWorld.tick(1);
        // One more tick makes it 199 of 200 = 0.995, which meets the gate exactly.
        assertTrue(equip(player, ModItems.FIRE_BLASPHEMY.get()));
    }

    @Test
    void v2RingAddsSacramentSlotReachAndLuck() {
        ServerPlayer player = TestWorld.newPlayer();
        // Reach and luck are read before equipping, so the check holds whatever the defaults are.
        double reach = player.m_21133_(ForgeMod.BLOCK_REACH.get());
        double luck = player.m_21133_(Attributes.f_22286_);
        // The mod's slot data gives players a sacrament slot type of size 0.
        assertEquals(0, slots(player, "sacrament"));
        assertTrue(equip(player, ring()));
        assertEquals(1, slots(player, "sacrament"));
        // The ring adds exactly 7 to both reach and luck.
        assertEquals(reach + 7, player.m_21133_(ForgeMod.BLOCK_REACH.get()), 1e-9);
        assertEquals(luck + 7, player.m_21133_(Attributes.f_22286_), 1e-9);
    }

    @Test
    void v3AttackingWithWeaponThrowsItAndCancelsTheHit() {
        ServerPlayer player = bearer();
        // Armor is put on so that the bare-handed hit later is not cancelled by the full-armor
        // rule that v5 tests.
        TestWorld.ironArmor(player);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        Mob zombie = TestWorld.spawn(EntityType.ZOMBIE, player, 2);
        // As in v5, a tick passes after dressing so that the armor counts before any hit is
        // judged.
        TestWorld.tick(1);
        float health = zombie.m_21223_();

        player.attack(zombie);
        // The zombie's health is unchanged, so the swing did no damage.
        assertEquals(health, zombie.m_21223_());
        assertTrue(player.m_21205_().m_41619_());
        // Exactly one sword lies nearby, so the weapon was thrown and not lost.
        assertEquals(1, items(player, Items.IRON_SWORD));
        assertTrue(told(player, "ui.covenant_of_the_seven.weapon_toss_burden"));

        // Bare-handed the hit goes through (reduced by the armor: 1 stays 1).
        TestWorld.tick(1);
        player.attack(zombie);
        // With 60% off, 1 damage would be 0.4, but at least 1 stays, so the zombie loses exactly
        // 1.
        assertEquals(health - 1, zombie.m_21223_(), 1e-6);
    }

    @Test
    void v3GlacialShieldKeepsTheSwordAgainstOthersThanItsWard() {
        ServerPlayer player = bearer();
        ItemStack shield = new ItemStack(ModItems.GLACIAL_SHIELD.get());
        player.m_21008_(InteractionHand.OFF_HAND, shield);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        LivingEntity ward = TestWorld.spawn(EntityType.COW, player, 3);
        Mob zombie = TestWorld.spawn(EntityType.ZOMBIE, player, 2);
        // The flag is set only for the off-hand interaction that binds the cow as the shield's
        // ward, then cleared so the attacks below run without it.
        player.m_20260_(true);
        player.m_36157_(ward, InteractionHand.OFF_HAND);
        player.m_20260_(false);
        assertEquals(ward.m_20148_(), GlacialShieldItem.getProtectedEntityUuid(player.m_21206_()));

        // The zombie is not the ward, so the sword stays in the main hand.
        player.attack(zombie);
        assertSame(Items.IRON_SWORD, player.m_21205_().m_41720_());
        // Against the ward itself the sword is thrown (the shield is no weapon and stays).
        player.attack(ward);
        assertTrue(player.m_21205_().m_41619_());
        assertSame(ModItems.GLACIAL_SHIELD.get(), player.m_21206_().m_41720_());
    }

    @Test
    void v4NearbyMonstersRetargetTheBearer() {
        ServerPlayer player = bearer();
        // Within 32 blocks of the bearer.
        Mob zombie = TestWorld.spawn(EntityType.ZOMBIE, player, 24);
        // The cow is only the first target. The zombie's new target is replaced by the bearer at
        // the moment it is set.
        LivingEntity cow = TestWorld.spawn(EntityType.COW, player, 12);
        zombie.setTarget(cow);
        assertSame(player, zombie.m_5448_());
    }

    @Test
    void v4NoRetargetWithoutMonsterRangeOrEligibleBearer() {
        ServerPlayer player = bearer();
        LivingEntity cow = TestWorld.spawn(EntityType.COW, player, 12);
        // Beyond 32 blocks.
        Mob far = TestWorld.spawn(EntityType.ZOMBIE, player, 33);
        far.setTarget(cow);
        assertSame(cow, far.m_5448_());
        // Animals are not monsters.
        Mob animal = TestWorld.spawn(EntityType.COW, player, 2);
        animal.setTarget(cow);
        assertSame(cow, animal.m_5448_());
        // A creative bearer is not sought.
        player.setCreative(true);
        // At 5 blocks the zombie is well within range, so only the creative mode differs from v4's
        // first test.
        Mob zombie = TestWorld.spawn(EntityType.ZOMBIE, player, 5);
        zombie.setTarget(cow);
        assertSame(cow, zombie.m_5448_());
    }

    @Test
    void v5BearerHitsNeedFullArmorAndAreReducedUpToTheCap() {
        ServerPlayer player = bearer();
        Mob zombie = TestWorld.spawn(EntityType.ZOMBIE, player, 2);
        // Max health and health are both raised to 100 so that no hit below kills the zombie and
        // every loss can be read exactly.
        zombie.m_21051_(Attributes.f_22276_).m_22100_(100);
        zombie.m_21153_(100);

        // Without armor the hit is cancelled and the bearer is told why.
        hit(zombie, player, 10);
        assertEquals(100, zombie.m_21223_());
        assertTrue(told(player, "ui.covenant_of_the_seven.no_armor_burden"));

        // Armor 15 and dampen 4: 60% off, 10 -> 4.
        TestWorld.ironArmor(player);
        TestWorld.tick(1);
        // Iron armor totals 15, which is the value the 60% reduction below is tied to.
        assertEquals(15, player.m_21230_());
        zombie.f_19802_ = 0;
        hit(zombie, player, 10);
        assertEquals(96, zombie.m_21223_(), 1e-4);

        // Armor 25 reaches the cap of 1.0 (at least 1 damage stays); the Divine Scroll lowers the cap to 0.8.
        player.m_21051_(Attributes.f_22284_).m_22100_(10);
        zombie.f_19802_ = 0;
        hit(zombie, player, 10);
        assertEquals(95, zombie.m_21223_(), 1e-4);
        assertTrue(equip(player, ModItems.DIVINE_SCROLL.get()));
        zombie.f_19802_ = 0;
        hit(zombie, player, 10);
        // With the cap at 0.8, 10 damage keeps 10 × 0.2 = 2, so 95 becomes 93.
        assertEquals(93, zombie.m_21223_(), 1e-4);
    }

    @Test
    void v6HittingAnAnimalIsCancelledAndLightningStrikes() {
        ServerPlayer player = bearer();
        List<String> taken = new ArrayList<>();
        // Records the id of every damage source that hurts this bearer, to prove the only harm
        // came from lightning.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingHurtEvent.class, event -> {
            if (event.getEntity() == player) taken.add(event.getSource().m_19385_());
        });
        LivingEntity cow = TestWorld.spawn(EntityType.COW, player, 2);
        float cowHealth = cow.m_21223_();
        hit(cow, player, 5);
        assertEquals(cowHealth, cow.m_21223_());
        // The bearer falls from 20 to 12, and the recorded list shows that all of it came from the
        // one lightning bolt.
        assertEquals(12, player.m_21223_(), 1e-6);
        assertEquals(List.of("lightningBolt"), taken);
        assertEquals(1, around(LightningBolt.class, player).size());
        assertTrue(told(player, "ui.covenant_of_the_seven.animal_hit_burden"));

        // Without the ring the animal is hurt and nothing strikes.
        ServerPlayer other = TestWorld.newPlayer();
        LivingEntity cow2 = TestWorld.spawn(EntityType.COW, other, 2);
        hit(cow2, other, 5);
        assertEquals(cowHealth - 5, cow2.m_21223_(), 1e-6);
        // The player without the ring keeps full health, so the strike belongs to the ring's rule
        // alone.
        assertEquals(20, other.m_21223_(), 1e-6);
        assertTrue(around(LightningBolt.class, other).isEmpty());
    }

    @Test
    void v7FrostNeverThawsWhileWorn() {
        ServerPlayer player = bearer();
        player.m_146917_(10);
        TestWorld.tick(5);
        // Five ticks pass and the frost stays at 10.
        assertEquals(10, player.m_146888_());

        // Without the ring frost thaws by 2 a tick; burning pauses the ring's hold; at 0 it never starts.
        ServerPlayer other = TestWorld.newPlayer();
        other.m_146917_(10);
        TestWorld.tick(3);
        // From 10, three ticks at 2 each leave 4.
        assertEquals(4, other.m_146888_());
        ServerPlayer burning = bearer();
        burning.m_146917_(10);
        burning.setOnFire(true);
        TestWorld.tick(2);
        // Fire lets the frost thaw at the normal rate even with the ring: two ticks at 2 each take
        // 10 to 6.
        assertEquals(6, burning.m_146888_());
        ServerPlayer warm = bearer();
        TestWorld.tick(2);
        // A bearer never frozen stays at 0, so the ring only holds frost and never adds any.
        assertEquals(0, warm.m_146888_());
    }

    @Test
    void v8MovementLockedInDarkness() {
        // At night under a roof away from the spawn; the All-Seeing Eye alone frees only by day.
        ServerPlayer player = bearer();
        assertTrue(equip(player, ModItems.ALL_SEEING_EYE.get()));
        ServerLevel level = player.m_284548_();
        // The day time is saved so the finally block can restore it for later tests.
        long time = level.m_46468_();
        player.m_6021_(40.5, 64, 40.5);
        BlockPos feet = player.m_20183_();
        Minecraft mc = Minecraft.getInstance();
        try {
            roof(level, feet, true);
            level.setDayTime(18000);
            // Motion and sprinting are set just before the tick, so the zeroed motion and the
            // sprint turned off are both the tick's work.
            player.m_20256_(new Vec3(0.5, 0, 0.5));
            player.m_6858_(true);
            TestWorld.tick(1);
            assertEquals(Vec3.f_82478_, player.m_20184_());
            assertFalse(player.isSprinting());

            // The client half, in the client's copy of that world: the movement keys are let go.
            mc.f_91066_.f_92085_.m_7249_(true);
            mc.tick();
            assertFalse(mc.f_91066_.f_92085_.isDown());
        } finally {
            roof(level, feet, false);
            level.setDayTime(time);
            // The key is released again so that later client ticks in other tests do not see it
            // held.
            mc.f_91066_.f_92085_.m_7249_(false);
        }
    }

    @Test
    void v8LightAndSightFreeMovement() {
        // In daylight the bearer moves.
        ServerPlayer lit = bearer();
        lit.f_8924_.m_129783_().setDayTime(1000);
        lit.m_20256_(new Vec3(0.5, 0, 0));
        TestWorld.tick(1);
        // In daylight the motion set before the tick is kept exactly.
        assertEquals(new Vec3(0.5, 0, 0), lit.m_20184_());

        // All-Seeing Eye and Mnestia Raiment together free the bearer in the dark.
        ServerPlayer seer = bearer();
        assertTrue(equip(seer, ModItems.ALL_SEEING_EYE.get()));
        assertTrue(equip(seer, ModItems.MNESTIA_RAIMENT.get()));
        // The seer is sent to the Nether, where the earlier test's darkness rule would otherwise
        // lock movement.
        seer.m_8999_(seer.f_8924_.m_129880_(Level.f_46429_), 0.5, 64, 0.5, 0, 0);
        seer.m_20256_(new Vec3(0.5, 0, 0));
        TestWorld.tick(1);
        assertEquals(new Vec3(0.5, 0, 0), seer.m_20184_());
    }

    @Test
    void v9ReappliedBeneficialEffectsAddDurations() {
        ServerPlayer player = bearer();
        player.m_7292_(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 300, 1));
        // Two speed effects at the same amplifier add up: 200 + 300 = 500.
        assertEquals(500, player.m_21124_(MobEffects.MOVEMENT_SPEED).m_19557_());
        player.m_7292_(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 36000, 1));
        // The sum would be 36500, but the result is 36000, so the total does not pass that value.
        assertEquals(36000, player.m_21124_(MobEffects.MOVEMENT_SPEED).m_19557_());
    }

    @Test
    void v9NoStackingForHarmfulBlacklistedOtherLevelOrNoRing() {
        ServerPlayer player = bearer();
        player.m_7292_(new MobEffectInstance(MobEffects.POISON, 200));
        player.m_7292_(new MobEffectInstance(MobEffects.POISON, 300));
        // Poison is harmful, so the second application replaces the first rather than adding: 300,
        // not 500.
        assertEquals(300, player.m_21124_(MobEffects.POISON).m_19557_());
        player.m_7292_(new MobEffectInstance(MobEffects.SLOW_FALLING, 200));
        player.m_7292_(new MobEffectInstance(MobEffects.SLOW_FALLING, 300));
        // Slow Falling is held out from the rule even though it is beneficial: 300.
        assertEquals(300, player.m_21124_(MobEffects.SLOW_FALLING).m_19557_());
        player.m_7292_(new MobEffectInstance(MobEffects.REGENERATION, 200, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.REGENERATION, 300, 1));
        // Regeneration at a different amplifier does not add either, and the second one gives 300.
        assertEquals(300, player.m_21124_(MobEffects.REGENERATION).m_19557_());

        ServerPlayer other = TestWorld.newPlayer();
        other.m_7292_(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200));
        other.m_7292_(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 300));
        // A player without the ring keeps the normal behavior, where the longer duration replaces
        // the shorter: 300.
        assertEquals(300, other.m_21124_(MobEffects.MOVEMENT_SPEED).m_19557_());
    }

    @Test
    void v10DivineRecallToBedElseWorldSpawn() {
        ServerPlayer player = bearer();
        ServerLevel overworld = player.f_8924_.m_129783_();
        BlockPos bed = new BlockPos(40, 70, -20);
        overworld.setBlockAndUpdate(bed, Blocks.RED_BED.m_49966_());
        try {
            // The respawn point is set at the bed in the overworld, then the bearer is moved to
            // the Nether so the recall must cross dimensions.
            player.m_9158_(Level.f_46428_, bed, 0, false, false);
            player.m_8999_(player.f_8924_.m_129880_(Level.f_46429_), 100, 80, 100, 0, 0);

            pressRecall();
            assertSame(overworld, player.m_9236_());
            // The bearer lands centered on the block one step along +z from the bed, at 40.5, 70,
            // -19.5.
            assertEquals(new Vec3(40.5, 70, -19.5), player.m_20182_());
            assertTrue(told(player, "ui.covenant_of_the_seven.divine_recall"));
            // One lightning bolt arrives with the recalled bearer.
            assertEquals(1, around(LightningBolt.class, player).size());

            // A block on the bed leaves no safe spot by it: world spawn.
            overworld.setBlockAndUpdate(bed.m_7494_(), Blocks.STONE.m_49966_());
            pressRecall();
            // worldSpawn gives the spawn block centered in x and z at the same height.
            assertEquals(worldSpawn(overworld), player.m_20182_());
        } finally {
            overworld.setBlockAndUpdate(bed, Blocks.AIR.m_49966_());
            overworld.setBlockAndUpdate(bed.m_7494_(), Blocks.AIR.m_49966_());
        }
        // The bed is gone: world spawn.
        player.m_6027_(100, 80, 100);
        pressRecall();
        assertEquals(worldSpawn(overworld), player.m_20182_());
    }

    private static Vec3 worldSpawn(ServerLevel level) {
        BlockPos spawn = level.m_220360_();
        return new Vec3(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
    }

    @Test
    void v10NoRingNoRecall() {
        ServerPlayer player = TestWorld.newPlayer();
        player.m_6027_(100, 80, 100);
        pressRecall();
        // Without the ring the key press moves nothing.
        assertEquals(new Vec3(100, 80, 100), player.m_20182_());
        // A tick without a key press sends nothing either.
        assertTrue(equip(player, ring()));
        Minecraft.getInstance().tick();
        assertEquals(new Vec3(100, 80, 100), player.m_20182_());
    }

    @Test
    void v11IncomingDamageReducedByProtectionPaidInAura() {
        ServerPlayer player = bearer();
        // Seven arbor consumptions go with the 60% protection checked below.
        player.getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(c -> c.addCount(7));
        BlockPos pos = player.m_20183_();
        // Aura is sampled before the hit, so the drain is read as the difference.
        int aura = IAuraChunk.triangulateAuraInArea(player.m_9236_(), pos, 10);
        player.m_6469_(player.m_269291_().generic(), 10);
        // 60% of 10 absorbed: 4 taken, 6 * 1000 aura drained.
        assertEquals(16, player.m_21223_(), 1e-5);
        assertEquals(aura - 6000, IAuraChunk.triangulateAuraInArea(player.m_9236_(), pos, 10));
    }

    @Test
    void v11NoReductionWithoutArborOrWithSacrament() {
        ServerPlayer player = bearer();
        BlockPos pos = player.m_20183_();
        int aura = IAuraChunk.triangulateAuraInArea(player.m_9236_(), pos, 10);
        player.m_6469_(player.m_269291_().generic(), 10);
        // Without arbor consumption the full 10 is taken and no aura is drained.
        assertEquals(10, player.m_21223_(), 1e-5);
        assertEquals(aura, IAuraChunk.triangulateAuraInArea(player.m_9236_(), pos, 10));

        ServerPlayer sworn = bearer();
        sworn.getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(c -> c.addCount(7));
        // A fraction of 1.0 lets the sacrament go straight into the slot the ring added.
        TestWorld.ringTime(sworn, 1, 0);
        assertTrue(CuriosApi.equip(sworn, "sacrament", new ItemStack(ModItems.FIRE_SACRAMENT.get())));
        sworn.m_6469_(sworn.m_269291_().generic(), 10);
        // With a sacrament worn, the same seven consumptions no longer protect: the full 10 is
        // taken.
        assertEquals(10, sworn.m_21223_(), 1e-5);
    }

    @Test
    void v12RingTimeCountsAndFraction() {
        ServerPlayer player = TestWorld.newPlayer();
        assertTrue(equip(player, ring()));
        // One count each 20 ticks: at ticks 20 and 40 with the ring, at 60 without.
        TestWorld.tick(45);
        player.setCreative(true);
        // Creative mode lets the bound ring come off at tick 45.
        assertSame(ring(), curios(player).unequipCurio("ring", 0).m_41720_());
        TestWorld.tick(20);
        assertEquals(2, player.getCapability(VirtueRingTimeProvider.VIRTUE_TIME).orElseThrow().getHasRingTime());
        assertEquals(1, player.getCapability(VirtueRingTimeProvider.VIRTUE_TIME).orElseThrow().getNoRingTime());
        // Two counts with the ring and one without give 2 / 3, shown as 0.667.
        assertEquals(0.667, ModUtils.getVirtuousFraction(player), 1e-9);
    }

    /** Under a roof in the player's level (no light), underwater, a Holy Stone in the inventory: the ritual's conditions besides the overworld. */
    private static void ritual(ServerPlayer player, boolean on) {
        roof(player.m_9236_(), player.m_20183_(), on);
        player.setUnderWater(on);
        player.m_150109_().m_36054_(new ItemStack(ModItems.HOLY_STONE.get()));
    }

    @Test
    void v13RingDestroyedAfterTenMinutesUnderwaterInDarknessWithHolyStone() {
        ServerPlayer player = bearer();
        // A second bearer does the same in the Nether: only the overworld counts.
        ServerPlayer nether = TestWorld.loader().login(player.getScoreboardName() + "InTheNether");
        assertTrue(equip(nether, ring()));
        nether.m_8999_(nether.f_8924_.m_129880_(Level.f_46429_), 0.5, 64, 0.5, 0, 0);
        ritual(player, true);
        ritual(nether, true);
        try {
            // Ten minutes at 20 ticks a second is 12000 ticks, so the ring is still worn one tick
            // short of that.
            TestWorld.tick(11999);
            assertTrue(wears(player, ring()));
            TestWorld.tick(1);
            assertFalse(wears(player, ring()));
            // The ring is destroyed at exactly 12000 ticks, with a single lightning bolt.
            assertEquals(1, around(LightningBolt.class, player).size());
            assertTrue(wears(nether, ring()));
        } finally {
            ritual(player, false);
            ritual(nether, false);
        }
    }

    @Test
    void v13BrokenConditionRestartsTheCount() {
        ServerPlayer player = bearer();
        ritual(player, true);
        try {
            TestWorld.tick(6000);
            player.setUnderWater(false);
            TestWorld.tick(1);
            player.setUnderWater(true);
            TestWorld.tick(6000);
            // Had the count not restarted, 6000 + 1 + 6000 = 12001 ticks would have destroyed the
            // ring.
            assertTrue(wears(player, ring()));
            // The tick out of the water restarted the count; so does a tick out of the overworld.
            ServerLevel overworld = player.m_284548_();
            // The bearer keeps the same coordinates for one tick in the Nether and then returns,
            // so only the dimension breaks the conditions.
            player.m_8999_(player.f_8924_.m_129880_(Level.f_46429_), player.m_20185_(), player.m_20186_(), player.m_20189_(), 0, 0);
            TestWorld.tick(1);
            player.m_8999_(overworld, player.m_20185_(), player.m_20186_(), player.m_20189_(), 0, 0);
            // Only 6000 ticks have passed since the Nether tick. Without that restart the count
            // would be 6000 + 1 + 6000 + 1 + 6000, well past 12000.
            TestWorld.tick(6000);
            assertTrue(wears(player, ring()));
        } finally {
            ritual(player, false);
        }
    }

    @Test
    void v14WitherDropsHolyEssenceToARingBearer() {
        ServerPlayer player = bearer();
        // Armor is worn so the bearer's hit is not cancelled under the v5 rule.
        TestWorld.ironArmor(player);
        TestWorld.tick(1);
        Mob wither = TestWorld.spawn(EntityType.WITHER, player, 3);
        wither.m_21153_(1);
        hit(wither, player, 5);
        assertFalse(wither.m_6084_());
        long essence = items(wither, ModItems.HOLY_ESSENCE.get());
        // The drop count varies, and any count from 1 to 4 passes.
        assertTrue(essence >= 1 && essence <= 4, "essence " + essence);

        // Killed by somebody without the ring: no essence.
        ServerPlayer other = TestWorld.newPlayer();
        Mob wither2 = TestWorld.spawn(EntityType.WITHER, other, 3);
        wither2.m_21153_(1);
        hit(wither2, other, 5);
        assertFalse(wither2.m_6084_());
        assertEquals(0, items(wither2, ModItems.HOLY_ESSENCE.get()));
    }

    @Test
    void v15WardenDropsConsecrationOnce() {
        ServerPlayer player = bearer();
        TestWorld.ironArmor(player);
        // A fraction of 1.0 opens the Exaltation Ring's gate.
        TestWorld.ringTime(player, 1, 0);
        assertTrue(equip(player, ModItems.EXALTATION_RING.get()));
        player.getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).ifPresent(c -> {
            for (int i = 0; i < 5; i++) c.incrementCount();
        });
        TestWorld.tick(1);
        for (int kill = 0; kill < 2; kill++) {
            Mob warden = TestWorld.spawn(EntityType.WARDEN, player, 3);
            warden.m_21153_(1);
            hit(warden, player, 5);
            assertFalse(warden.m_6084_());
        }
        List<PermanentItemEntity> medallions = around(PermanentItemEntity.class, player);
        // Two wardens die, but only one medallion drops, and it is bound to the bearer.
        assertEquals(1, medallions.size());
        assertSame(ModItems.CONSECRATION.get(), medallions.get(0).m_32055_().m_41720_());
        assertEquals(player.m_20148_(), medallions.get(0).getOwnerId());
    }

    @Test
    void v15WardenDropsInversionOnceToTheWorthy() {
        ServerPlayer player = TestWorld.newPlayer();
        assertTrue(equip(player, EnigmaticItems.CURSED_RING));
        TestWorld.tick(1);
        assertTrue(equip(player, EnigmaticItems.DESOLATION_RING));
        player.getPersistentData().m_128405_("AbyssalHeartsGained", 4);
        Mob early = TestWorld.spawn(EntityType.WARDEN, player, 3);
        // The damage of 10000 kills without any health setup. With 4 abyssal hearts nothing drops.
        hit(early, player, 10000);
        assertFalse(early.m_6084_());
        assertTrue(around(PermanentItemEntity.class, player).isEmpty());

        player.getPersistentData().m_128405_("AbyssalHeartsGained", 5);
        for (int kill = 0; kill < 2; kill++) {
            Mob warden = TestWorld.spawn(EntityType.WARDEN, player, 3);
            hit(warden, player, 10000);
        }
        List<PermanentItemEntity> medallions = around(PermanentItemEntity.class, player);
        // Once at 5 hearts, two kills still give only one Inversion.
        assertEquals(1, medallions.size());
        assertSame(ModItems.INVERSION.get(), medallions.get(0).m_32055_().m_41720_());
    }

    @Test
    void v16BothRingsCountDownThenDestroyBothAndKill() {
        ServerPlayer player = TestWorld.newPlayer();
        assertTrue(equip(player, ring()));
        assertTrue(equip(player, EnigmaticItems.CURSED_RING));
        TestWorld.tick(1);
        assertTrue(told(player, "ui.covenant_of_the_seven.apocalypse_day_seven"));
        assertTrue(player.m_21023_(MobEffects.f_19619_));
        // In the first tick with both rings, 16 lightning bolts strike around the player.
        assertEquals(16, around(LightningBolt.class, player).size());
        TestWorld.tick(318);
        // The player is alive after 319 ticks and dies on the 320th.
        assertTrue(player.m_6084_());
        assertTrue(told(player, "ui.covenant_of_the_seven.apocalypse_day"));
        TestWorld.tick(1);
        assertFalse(player.m_6084_());
        assertFalse(wears(player, ring()));
        assertFalse(wears(player, EnigmaticItems.CURSED_RING));
        // The player's countdown entry is removed once the destruction is done.
        assertNull(CovenantEvents.pendingDestruction.get(player.m_20148_()));
    }

    @Test
    void v16RemovingOneRingPausesTheCountdown() {
        ServerPlayer player = TestWorld.newPlayer();
        assertTrue(equip(player, ring()));
        assertTrue(equip(player, EnigmaticItems.CURSED_RING));
        TestWorld.tick(200);
        player.setCreative(true);
        ItemStack ring = curios(player).unequipCurio("ring", 0);
        player.setCreative(false);
        TestWorld.tick(200);
        assertTrue(player.m_6084_());
        // While one ring is off the countdown stays at 200.
        assertEquals(200, CovenantEvents.pendingDestruction.get(player.m_20148_()));
        // The removed stack is put back directly, skipping the helper's equip.
        assertTrue(CuriosApi.equip(player, "ring", ring));
        TestWorld.tick(119);
        assertTrue(player.m_6084_());
        // 200 + 119 = 319 ticks leave the player alive, and the 320th kills, the same total as in
        // the uninterrupted test.
        TestWorld.tick(1);
        assertFalse(player.m_6084_());
    }
}
