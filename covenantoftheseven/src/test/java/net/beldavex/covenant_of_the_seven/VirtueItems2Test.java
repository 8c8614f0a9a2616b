/*
 * Tests the later virtue items on live players in the shared server: most tests build a bearer
 * wearing the Virtue Ring and then the curios under test, advance the world with TestWorld.tick,
 * and assert on attributes, effects, durability, cooldowns, spawned entities, food values, HUD
 * draws and tooltips. Shared helpers cover the repeated steps: use places an item in the main hand
 * and runs the server-side use, consume also waits out the use duration, withConfig rewrites one
 * common config key and restores it afterwards, and tooltip flattens translatable lines into
 * key-and-argument text. Shift state for tooltips is global, so releaseShift clears it after every
 * test. World changes such as blocks and day time are undone in finally blocks so later tests
 * start clean.
 */
package net.beldavex.covenant_of_the_seven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import de.ellpeck.naturesaura.entities.EntityLightProjectile;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.AmbrosialArborConsumptionProvider;
import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.beldavex.covenant_of_the_seven.events.item.virtue.AmbrosialArborEvents;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Jobs C11-C21: the later virtue items, the Ambrosial Arbor and the Damnation Potion. */
class VirtueItems2Test {
    /** armor with 100 durability, and a plain food that is not golden */
    private static final Item ARMOR = new Item(new Item.Properties().m_41503_(100));
    /**
     * Serves as the non-golden food in the arbor tests: refused after the arbor's seven stages or
     * after the Forbidden Fruit, and accepted again once the Damnation Potion has reset the count.
     */
    private static final Item BREAD = new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(5).m_38758_(0.6F).m_38767_()));

    /** A spell's summon: a mob that remembers its summoner. */
    static class Summon extends Mob implements IMagicSummon {
        /**
         * May be null; c11's stray summon uses that to check a summon with no summoner gets no
         * copied bonus.
         */
        private final Entity summoner;

        Summon(Level level, Entity summoner) {
            // Built on the zombie entity type so it behaves as an ordinary mob in the level; only
            // getSummoner sets it apart.
            super(EntityType.ZOMBIE, level);
            this.summoner = summoner;
        }

        @Override
        public Entity getSummoner() {
            return summoner;
        }
    }

    @AfterEach
    void releaseShift() {
        // Shift is a static flag, so a c21 failure between setting and clearing it would otherwise
        // leave later tooltip checks seeing shift held.
        Screen.setShiftDown(false);
    }

    /**
     * Boots the loader before resolving the object, because a RegistryObject holds no value until
     * registration has run and get would throw.
     */
    private static Item item(RegistryObject<Item> object) {
        TestWorld.loader();
        return object.get();
    }

    /** A new player wearing the Virtue Ring and the given curios (in that order). */
    private static ServerPlayer bearer(Item... curios) {
        ServerPlayer player = TestWorld.newPlayer();
        // The ring goes on first because, past a player's first tick, items such as the Potioneer
        // Pearl refuse to be equipped without it.
        assertTrue(TestWorld.equip(player, item(ModItems.VIRTUE_RING)));
        for (Item curio : curios) {
            assertTrue(TestWorld.equip(player, curio));
        }
        return player;
    }

    private static void unequip(Player player, Item item) {
        // Empties the first curio slot holding the item, found by slot identifier and index; if
        // the item is not worn nothing changes.
        CuriosApi.getCuriosInventory(player).ifPresent(handler -> handler.findFirstCurio(item).ifPresent(found ->
                handler.setEquippedCurio(found.slotContext().identifier(), found.slotContext().index(), ItemStack.EMPTY)));
    }

    private static int slots(Player player, String type) {
        // Returns the number of slots of the curio type, or -1 when the player has no curios
        // inventory; get throws if the type does not exist.
        return CuriosApi.getCuriosInventory(player).map(handler -> handler.getStacksHandler(type).get().getSlots()).orElse(-1);
    }

    private static InteractionResult use(ServerPlayer player, Item item) {
        // Replaces whatever was in the main hand; tests compare the returned result against PASS
        // or SUCCESS.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        return player.f_8941_.useItem(player, player.m_9236_(), player.m_21205_(), InteractionHand.MAIN_HAND);
    }

    /** Eats or drinks what is in the main hand to the end; false when the use did not start. */
    private static boolean consume(ServerPlayer player, Item item) {
        use(player, item);
        // When the use did not begin, for example because the food was refused, no ticks are run
        // and false is returned.
        if (!player.m_6117_()) {
            return false;
        }
        // Ticking the full use duration lets the eating or drinking finish, so its effects are in
        // place when the caller checks.
        TestWorld.tick(player.m_21211_().getUseDuration());
        return true;
    }

    private static <T extends Entity> List<T> entities(Player player, Class<T> type) {
        // Scans every entity in the player's level, not just nearby ones, so counts rely on
        // newPlayer having cleared earlier tests' entities.
        return player.m_9236_().getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static <T extends Mob> T spawn(EntityType<T> type, Player near) {
        T mob = type.m_20615_(near.m_9236_());
        // One block east of the player, within reach for the attack calls.
        mob.m_6027_(near.m_20185_() + 1, near.m_20186_(), near.m_20189_());
        near.m_9236_().m_7967_(mob);
        return mob;
    }

    /** Full armor: ring bearers deal no damage without it. */
    private static List<ItemStack> fullArmor(Player player) {
        // The order feet, legs, chest, head fixes the returned list, so index 3 is the helmet that
        // c17 damages.
        List<EquipmentSlot> slots = List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD);
        slots.forEach(slot -> player.m_8061_(slot, new ItemStack(ARMOR)));
        return slots.stream().map(player::m_6844_).toList();
    }

    private static void withConfig(String key, String value, Runnable body) throws Exception {
        StandInLoader loader = TestWorld.loader();
        Path common = loader.configFile(ModConfig.Type.COMMON);
        String original = Files.readString(common);
        try {
            // \S+ matches any non-space value, so numbers and booleans can both be replaced; the
            // key must already be in the file or nothing changes.
            Files.writeString(common, original.replaceAll(key + " = \\S+", key + " = " + value));
            loader.reloadConfigs();
            body.run();
        } finally {
            Files.writeString(common, original);
            loader.reloadConfigs();
        }
    }

    /** The tooltip as lines of "key arg...". */
    private static String tooltip(Player player, Item item) {
        StringBuilder text = new StringBuilder();
        for (Component line : new ItemStack(item).getTooltipLines(player, TooltipFlag.NORMAL)) {
            // Translatable lines become their key followed by their arguments, so an assertion
            // like "worthyOnesOnly4 50.0%" matches the key and its formatted argument without
            // depending on translated text.
            if (line.getContents() instanceof TranslatableContents contents) {
                text.append(contents.getKey());
                for (Object arg : contents.getArgs()) {
                    text.append(' ').append(arg instanceof Component component ? component.getString() : arg);
                }
            } else {
                // Lines without a translation key are added as their plain string.
                text.append(line.getString());
            }
            text.append('\n');
        }
        return text.toString();
    }

    @Test
    void c11MelodiousHarmonySummonDamageInheritanceAndPotioneerCap() throws Exception {
        ServerPlayer player = bearer(item(ModItems.MELODIOUS_HARMONY), item(ModItems.BENEDICTION_CHARM));
        // 75% by default, on the summon damage base of 1.
        assertEquals(1.75, player.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get()), 1e-6);

        // One piece of ARMOR on the head before the summon appears, so the player's value of the
        // attribute checked below is positive.
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ARMOR));
        Summon summon = new Summon(player.m_9236_(), player);
        player.m_9236_().m_7967_(summon);
        // Two ticks let the summon's copied value settle; the test only needs it positive and
        // equal to the player's.
        TestWorld.tick(2);
        double charmArmor = player.m_21133_(Attributes.f_22284_);
        assertTrue(charmArmor > 0);
        assertEquals(charmArmor, summon.m_21133_(Attributes.f_22284_), 1e-6);

        // Without the Harmony the summon loses the copied bonus; a summon of nobody gets nothing.
        unequip(player, item(ModItems.MELODIOUS_HARMONY));
        // A summon whose summoner is null, spawned after the Harmony comes off.
        Summon stray = new Summon(player.m_9236_(), null);
        player.m_9236_().m_7967_(stray);
        TestWorld.tick(1);
        // Within one tick of taking the Harmony off, the summon's copied value falls back to 0,
        // and the stray never received any.
        assertEquals(0.0, summon.m_21133_(Attributes.f_22284_), 1e-6);
        assertEquals(0.0, stray.m_21133_(Attributes.f_22284_), 1e-6);

        // The Potioneer cap under the Harmony is the config value, not a fixed 2.
        withConfig("melodiousHarmonyPotioneerPearlInteraction", "1", () -> {
            ServerPlayer drinker = bearer(item(ModItems.POTIONEER_PEARL), item(ModItems.MELODIOUS_HARMONY));
            // With the config at 1, the amplifier-1 effect (level II) becomes permanent while the
            // amplifier-2 one (level III) keeps counting down, so the cap is amplifier at most the
            // config value.
            drinker.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 1));
            drinker.m_7292_(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 2));
            TestWorld.tick(1);
            assertEquals(-1, drinker.m_21124_(MobEffects.f_19600_).m_19557_());
            assertTrue(drinker.m_21124_(MobEffects.MOVEMENT_SPEED).m_19557_() > 0);
        });
    }

    @Test
    void c12PotioneerPearlMakesLevelOneEffectsPermanent() {
        ServerPlayer player = TestWorld.newPlayer();
        // The charm slot count is read first so the pearl's extra slot is checked relative to
        // whatever the player already has.
        int charms = slots(player, "charm");
        assertTrue(TestWorld.equip(player, item(ModItems.VIRTUE_RING)));
        assertTrue(TestWorld.equip(player, item(ModItems.POTIONEER_PEARL)));
        assertEquals(charms + 1, slots(player, "charm"));

        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.POISON, 200, 0));
        TestWorld.tick(1);
        assertEquals(-1, player.m_21124_(MobEffects.f_19600_).m_19557_());
        // Level II, the excluded slow falling and harmful poison keep their time.
        assertTrue(player.m_21124_(MobEffects.MOVEMENT_SPEED).m_19557_() > 0);
        assertTrue(player.m_21124_(MobEffects.SLOW_FALLING).m_19557_() > 0);
        assertTrue(player.m_21124_(MobEffects.POISON).m_19557_() > 0);

        // Melodious Harmony lifts the cap to level III (default 2).
        assertTrue(TestWorld.equip(player, item(ModItems.MELODIOUS_HARMONY)));
        TestWorld.tick(1);
        // With the Harmony's default cap of 2, the amplifier-1 speed effect that kept its time
        // before is now permanent as well.
        assertEquals(-1, player.m_21124_(MobEffects.MOVEMENT_SPEED).m_19557_());
    }

    @Test
    void c12PotioneerPearlNeedsTheRing() {
        // A fresh player (tick 0) may put the pearl on without the ring, but it does nothing.
        ServerPlayer player = TestWorld.newPlayer();
        int charms = slots(player, "charm");
        assertTrue(TestWorld.equip(player, item(ModItems.POTIONEER_PEARL)));
        // Worn without the ring, the pearl adds no charm slot.
        assertEquals(charms, slots(player, "charm"));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 0));
        TestWorld.tick(1);
        assertTrue(player.m_21124_(MobEffects.f_19600_).m_19557_() > 0);
        // Past tick 0 it cannot be put on without the ring.
        unequip(player, item(ModItems.POTIONEER_PEARL));
        // Once the first tick has passed, equipping without the ring is refused and equip returns
        // false.
        assertFalse(TestWorld.equip(player, item(ModItems.POTIONEER_PEARL)));
    }

    @Test
    void c13MnestiaRaimentBlessesNearlyBrokenArmor() {
        ServerPlayer player = bearer(item(ModItems.MNESTIA_RAIMENT));
        TestWorld.ironArmor(player);
        // 90% of the chestplate's 240 durability gone (nearly broken), 50% of the leggings' 225.
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        // 216 of the chestplate's 240 durability is 90%; 112 of the leggings' 225 is about 50%, so
        // the blessing threshold lies above half and at or below 90%.
        chest.m_41622_(216, player, broken -> { });
        ItemStack legs = player.m_6844_(EquipmentSlot.LEGS);
        legs.m_41622_(112, player, broken -> { });
        // Blessed at the end of one tick; the next tick's equipment check sees the blessed piece.
        TestWorld.tick(2);
        assertEquals(0, chest.m_41773_());
        assertTrue(chest.m_41783_().m_128471_("Unbreakable"));
        assertTrue(chest.m_41783_().m_128471_("MnestiaBlessed"));
        assertFalse(chest.m_41763_());
        // The leggings keep their 112 damage, showing the half-worn piece was left alone.
        assertEquals(112, legs.m_41773_());

        // Taken off onto the cursor, the blessed piece is lost.
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.EMPTY);
        // The blessed chestplate is put on the inventory menu's cursor, as a piece taken off by
        // hand would be.
        player.f_36095_.m_142503_(chest);
        TestWorld.tick(1);
        // One tick later the cursor is empty: without a Rebirth Egg the blessed piece does not
        // survive leaving the armor slot.
        assertTrue(player.f_36095_.m_142621_().m_41619_());
    }

    @Test
    void c13BlessedArmorRules() {
        // Without the raiment nothing is blessed.
        ServerPlayer plain = bearer();
        ItemStack worn = new ItemStack(Items.IRON_BOOTS);
        worn.m_41721_(190);
        plain.m_8061_(EquipmentSlot.FEET, worn);
        TestWorld.tick(1);
        // Iron boots with 190 damage keep it all without the raiment.
        assertEquals(190, worn.m_41773_());

        // A blessed piece outside the armor slots breaks within 10 ticks.
        ItemStack blessed = new ItemStack(Items.IRON_HELMET);
        // The tag alone makes the helmet count as blessed, even though it was never worn with the
        // raiment.
        blessed.m_41784_().m_128379_("MnestiaBlessed", true);
        plain.m_150109_().m_6836_(0, blessed);
        // Placed in inventory slot 0, outside the armor slots, it is gone within 10 ticks.
        TestWorld.tick(10);
        assertTrue(plain.m_150109_().m_8020_(0).m_41619_());

        // With a Rebirth Egg, the piece taken off keeps going but loses its blessing.
        ServerPlayer player = bearer(item(ModItems.MNESTIA_RAIMENT), item(ModItems.REBIRTH_EGG));
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        // 239 damage leaves one point of durability, well past the threshold, so two ticks bless
        // it.
        chest.m_41721_(239);
        player.m_8061_(EquipmentSlot.CHEST, chest);
        TestWorld.tick(2);
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.EMPTY);
        player.f_36095_.m_142503_(chest);
        TestWorld.tick(1);
        // assertSame shows the very same stack object stays on the cursor, kept but with the
        // blessing tag removed.
        assertSame(chest, player.f_36095_.m_142621_());
        assertFalse(chest.m_41783_().m_128441_("MnestiaBlessed"));
        assertTrue(chest.m_41763_());
    }

    @Test
    void c14RebirthEggCancelsDeathThenCooldown() {
        ServerPlayer player = TestWorld.newPlayer();
        int curioSlots = slots(player, "curio");
        assertTrue(TestWorld.equip(player, item(ModItems.VIRTUE_RING)));
        assertTrue(TestWorld.equip(player, item(ModItems.REBIRTH_EGG)));
        // With ring and egg worn, the curio slot count rises by 7.
        assertEquals(curioSlots + 7, slots(player, "curio"));

        // 100 damage is far beyond full health; the egg cancels the death, restores full health,
        // strikes one lightning bolt and starts its cooldown.
        player.m_6469_(player.m_269291_().generic(), 100);
        assertTrue(player.m_6084_());
        assertEquals(player.m_21233_(), player.m_21223_());
        assertEquals(1, entities(player, LightningBolt.class).size());
        assertTrue(player.m_36335_().m_41519_(item(ModItems.REBIRTH_EGG)));

        // The cooldown (800 s, 16000 ticks) still blocks the next revival 1600 ticks on.
        TestWorld.tick(1600);
        player.m_6469_(player.m_269291_().generic(), 100);
        assertFalse(player.m_6084_());
    }

    @Test
    void c14RebirthEggArborAndMissingRing() {
        // An Ambrosial Arbor in the inventory is eaten instead of the cooldown.
        ServerPlayer player = bearer(item(ModItems.REBIRTH_EGG));
        // A stack of two arbors in slot 0; the revival eats one, leaving 1, starts no cooldown and
        // gives 1200 ticks of regeneration.
        player.m_150109_().m_6836_(0, new ItemStack(item(ModItems.AMBROSIAL_ARBOR), 2));
        player.m_6469_(player.m_269291_().generic(), 100);
        assertTrue(player.m_6084_());
        assertEquals(1, player.m_150109_().m_8020_(0).m_41613_());
        assertFalse(player.m_36335_().m_41519_(item(ModItems.REBIRTH_EGG)));
        assertEquals(1200, player.m_21124_(MobEffects.REGENERATION).m_19557_());

        // Without the ring the egg (put on at tick 0) does not save its wearer.
        ServerPlayer bare = TestWorld.newPlayer();
        // Equipping without the ring succeeds at tick 0, yet the egg does not revive.
        assertTrue(TestWorld.equip(bare, item(ModItems.REBIRTH_EGG)));
        bare.m_6469_(bare.m_269291_().generic(), 100);
        assertFalse(bare.m_6084_());
    }

    @Test
    void c15RighteousMirrorTeleportsToSurface() {
        ServerPlayer player = bearer();
        Level level = player.m_9236_();
        BlockPos at = player.m_20183_();
        // The roof stone sits 10 blocks above the player's block.
        BlockPos roof = at.m_6630_(10);
        level.setBlockAndUpdate(roof, Blocks.STONE.m_49966_());
        try {
            // Without the ring nothing happens, on the server nor on the client.
            ServerPlayer bare = TestWorld.newPlayer();
            // The ringless player is moved under the same roof so only the missing ring explains
            // the PASS.
            bare.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            assertEquals(InteractionResult.PASS, use(bare, item(ModItems.RIGHTEOUS_MIRROR)));
            assertEquals(at.m_123342_(), bare.m_20186_(), 1e-9);
            // The client is brought in step with the server, so the client-side use is checked
            // too: it must pass and start no cooldown.
            Minecraft.getInstance().followServer();
            LocalPlayer local = Minecraft.getInstance().f_91074_;
            assertEquals(InteractionResult.PASS, item(ModItems.RIGHTEOUS_MIRROR).m_7203_(local.m_9236_(), local, InteractionHand.MAIN_HAND).getResult());
            assertFalse(local.m_36335_().m_41519_(item(ModItems.RIGHTEOUS_MIRROR)));

            player = bearer();
            player.m_6027_(bare.m_20185_(), bare.m_20186_(), bare.m_20189_());
            assertEquals(InteractionResult.SUCCESS, use(player, item(ModItems.RIGHTEOUS_MIRROR)));
            // The bearer lands standing on the roof, one block above the stone.
            assertEquals(roof.m_123342_() + 1, player.m_20186_(), 1e-9);
            // In the middle of the block column, clear of the blocks beside it.
            assertEquals(at.m_123341_() + 0.5, player.m_20185_(), 1e-9);
            assertEquals(at.m_123343_() + 0.5, player.m_20189_(), 1e-9);
            assertTrue(player.m_36335_().m_41519_(item(ModItems.RIGHTEOUS_MIRROR)));
            assertEquals(1, entities(player, LightningBolt.class).size());

            // Under open sky there is nowhere to go.
            assertEquals(InteractionResult.PASS, use(player, item(ModItems.RIGHTEOUS_MIRROR)));
        } finally {
            // The stone is removed in finally so later tests in the shared level are not roofed.
            level.setBlockAndUpdate(roof, Blocks.AIR.m_49966_());
        }
    }

    @Test
    void c16SerendipityFeastFeedsAtNoonAndGivesArmor() {
        ServerPlayer player = bearer(item(ModItems.SERENDIPITY_FEAST));
        Level level = player.m_9236_();
        // The level's time is saved so finally can put it back for later tests.
        long time = level.m_46468_();
        try {
            // At 18000 the feast does not feed: food stays at 10 across 10 ticks, while the first
            // attribute reads 10, matching the food level.
            level.setDayTime(18000);
            player.m_36324_().m_38705_(10);
            player.m_36324_().m_38717_(0);
            TestWorld.tick(10);
            assertEquals(10, player.m_36324_().m_38702_());
            assertEquals(10, player.m_21133_(Attributes.f_22284_), 1e-6);

            // At 6000, 10 ticks add one food point, 10 to 11.
            level.setDayTime(6000);
            TestWorld.tick(10);
            assertEquals(11, player.m_36324_().m_38702_());
            // With food full, the next 10 ticks raise saturation from 0 to 1.0 instead.
            player.m_36324_().m_38705_(20);
            TestWorld.tick(10);
            assertEquals(1.0, player.m_36324_().m_38722_(), 1e-6);
            // The bonus follows the food figures one tick later.
            TestWorld.tick(1);
            // One tick later the first attribute reads 20, matching food 20, and the second reads
            // 1, matching saturation 1.0.
            assertEquals(20, player.m_21133_(Attributes.f_22284_), 1e-6);
            assertEquals(1, player.m_21133_(Attributes.f_22285_), 1e-6);

            // Taking the feast off takes the armor with it and stops the feeding.
            unequip(player, item(ModItems.SERENDIPITY_FEAST));
            TestWorld.tick(10);
            assertEquals(0, player.m_21133_(Attributes.f_22284_), 1e-6);
            // Ten ticks after unequipping, the first attribute is 0 and saturation has stayed at
            // 1.0, so feeding has stopped.
            assertEquals(1.0, player.m_36324_().m_38722_(), 1e-6);
        } finally {
            level.setDayTime(time);
        }
    }

    @Test
    void c17TheAeternumLightStrikeAndArmorDamage() {
        ServerPlayer player = bearer();
        // Twenty ticks wearing the ring first, so its recorded ring time lets the Aeternum's use
        // succeed.
        TestWorld.tick(20);
        assertEquals(InteractionResult.SUCCESS, use(player, item(ModItems.THE_AETERNUM)));
        EntityLightProjectile light = entities(player, EntityLightProjectile.class).get(0);
        // The light projectile is owned by the user.
        assertSame(player, light.m_19749_());
        assertTrue(player.m_36335_().m_41519_(item(ModItems.THE_AETERNUM)));
        TestWorld.tick(20);

        // Base values of 6 and 2: at the 0.995 fraction set below the hit deals 6 + 2 = 8, as
        // asserted.
        player.m_21051_(Attributes.f_22284_).m_22100_(6);
        player.m_21051_(Attributes.f_22285_).m_22100_(2);
        player.m_21153_(5);
        player.m_36324_().m_38705_(3);
        player.m_7292_(new MobEffectInstance(MobEffects.POISON, 200, 0));
        ItemStack helmet = fullArmor(player).get(3);
        // Helmet damage of 40 must be repaired to 0 by the hit.
        helmet.m_41721_(40);
        Mob target = spawn(EntityType.ZOMBIE, player);
        // 995 with-ring and 5 without gives 995 / 1000 = 0.995, exactly the threshold.
        TestWorld.ringTime(player, 995, 5);
        player.attack(target);
        // At a fraction of exactly 0.995 the hit deals armor + toughness, and restores the striker.
        assertEquals(target.m_21233_() - 8, target.m_21223_(), 1e-6);
        assertEquals(player.m_21233_(), player.m_21223_());
        assertEquals(20, player.m_36324_().m_38702_());
        assertFalse(player.m_21023_(MobEffects.POISON));
        assertEquals(0, helmet.m_41773_());
        assertTrue(player.m_36335_().m_41519_(item(ModItems.THE_AETERNUM)));
    }

    @Test
    void c17TheAeternumNeedsTheFraction() {
        // Just below 0.995.
        ServerPlayer player = bearer();
        // 994 / 1000 = 0.994, just under the threshold: the use passes and spawns no light.
        TestWorld.ringTime(player, 994, 6);
        assertEquals(InteractionResult.PASS, use(player, item(ModItems.THE_AETERNUM)));
        assertTrue(entities(player, EntityLightProjectile.class).isEmpty());

        player.m_21051_(Attributes.f_22284_).m_22100_(6);
        fullArmor(player);
        player.m_21153_(5);
        Mob target = spawn(EntityType.ZOMBIE, player);
        player.attack(target);
        // Below the threshold the hit deals 1 and the striker stays at 5 health, unrestored.
        assertEquals(target.m_21233_() - 1, target.m_21223_(), 1e-6);
        assertEquals(5, player.m_21223_());
    }

    @Test
    void c18TheJustHealsPacifiesAndRepairsStands() {
        ServerPlayer player = bearer();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item(ModItems.THE_JUST)));
        // A monster would turn back to the nearby ring bearer at once (the ring's rule), so a cow.
        Mob target = spawn(EntityType.COW, player);
        target.m_21153_(5);
        // The cow is made to target the player, so clearing its target after the hit can be
        // checked.
        target.m_6710_(player);
        target.m_7292_(new MobEffectInstance(MobEffects.POISON, 200, 0));
        player.attack(target);
        assertEquals(target.m_21233_(), target.m_21223_());
        assertNull(target.m_5448_());
        assertFalse(target.m_21023_(MobEffects.POISON));
        assertTrue(player.m_36335_().m_41519_(item(ModItems.THE_JUST)));

        // On cooldown the hit is still held back but nothing is restored.
        target.m_21153_(5);
        player.attack(target);
        // The second hit, on cooldown, leaves health at 5: no damage and no healing.
        assertEquals(5, target.m_21223_());

        // A struck armor stand gets its armor mended.
        ServerPlayer mender = bearer();
        mender.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item(ModItems.THE_JUST)));
        ArmorStand stand = EntityType.ARMOR_STAND.m_20615_(mender.m_9236_());
        mender.m_9236_().m_7967_(stand);
        ItemStack boots = new ItemStack(ARMOR);
        // The boots, 70 damage on 100 durability, are fully mended by the strike.
        boots.m_41721_(70);
        stand.m_8061_(EquipmentSlot.FEET, boots);
        mender.attack(stand);
        assertEquals(0, boots.m_41773_());
        assertTrue(mender.m_36335_().m_41519_(item(ModItems.THE_JUST)));

        // Its use throws a light owned by the thrower.
        ServerPlayer thrower = bearer();
        assertEquals(InteractionResult.SUCCESS, use(thrower, item(ModItems.THE_JUST)));
        assertSame(thrower, entities(thrower, EntityLightProjectile.class).get(0).m_19749_());
    }

    @Test
    void c18TheJustWithoutTheRingIsAPlainHit() {
        ServerPlayer player = TestWorld.newPlayer();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item(ModItems.THE_JUST)));
        Mob target = spawn(EntityType.ZOMBIE, player);
        player.attack(target);
        // Without the ring the weapon hits for 1, its use passes and no cooldown starts.
        assertEquals(target.m_21233_() - 1, target.m_21223_(), 1e-6);
        assertEquals(InteractionResult.PASS, use(player, item(ModItems.THE_JUST)));
        assertFalse(player.m_36335_().m_41519_(item(ModItems.THE_JUST)));
    }

    @Test
    void c19AmbrosialArborSevenStagesThenGoldenFoodOnly() {
        ServerPlayer player = TestWorld.newPlayer();
        // Each stage n, from 0, gives strength amplifier n with more than n * 1200 ticks left;
        // stage 3 needs amplifier 3 and over 3600 ticks.
        for (int stage = 0; stage < 7; stage++) {
            assertTrue(consume(player, item(ModItems.AMBROSIAL_ARBOR)));
            MobEffectInstance strength = player.m_21124_(MobEffects.f_19600_);
            assertEquals(stage, strength.m_19564_());
            assertTrue(strength.m_19557_() > stage * 1200);
        }
        // After the seventh stage the client-side arbor flag is set.
        assertTrue(ClientResourceData.getAmbrosialArborStatus());

        // The HUD draws the food level the client sees as fruits: at 13, six full and one half.
        player.m_36324_().m_38705_(13);
        Minecraft.getInstance().tick();
        // Only draws using the fruit texture are kept; u 0.0 is a full fruit and u 9.0 a half, so
        // food 13 draws six full fruits (12) and one half.
        List<Float> fruits = Minecraft.getInstance().renderFrame(0.0F).getBlits().stream()
                .filter(blit -> blit.texture().equals(AmbrosialArborEvents.DIVINE_FRUIT)).map(GuiGraphics.Blit::u).toList();
        assertEquals(6, Collections.frequency(fruits, 0.0F));
        assertEquals(1, Collections.frequency(fruits, 9.0F));

        // Only golden food now, no Forbidden Fruit; an eighth arbor gives nothing more.
        assertFalse(consume(player, BREAD));
        assertFalse(consume(player, EnigmaticItems.FORBIDDEN_FRUIT));
        // The refusal reaches the player as an action bar packet holding this translated text.
        String refused = Component.m_237115_("ui.covenant_of_the_seven.cancel_forbidden_fruit").getString();
        assertTrue(player.f_8906_.getSentPackets().stream().anyMatch(packet ->
                packet instanceof ClientboundSetActionBarTextPacket bar && bar.text().getString().equals(refused)));
        // This vanilla item is still accepted, and an eighth arbor is eaten but leaves the
        // amplifier at 6.
        assertTrue(consume(player, Items.f_42436_));
        assertTrue(consume(player, item(ModItems.AMBROSIAL_ARBOR)));
        assertEquals(6, player.m_21124_(MobEffects.f_19600_).m_19564_());
        // Food is lowered to 13 so hunger cannot explain the bread being refused.
        player.m_36324_().m_38705_(13);
        assertFalse(consume(player, BREAD));
    }

    @Test
    void c19ForbiddenFruitAndArborExcludeEachOther() {
        ServerPlayer player = TestWorld.newPlayer();
        assertTrue(consume(player, EnigmaticItems.FORBIDDEN_FRUIT));
        // After the Forbidden Fruit the arbor is refused.
        assertFalse(consume(player, item(ModItems.AMBROSIAL_ARBOR)));
        // Bread only when hungry.
        assertFalse(consume(player, BREAD));
        // Bread was refused while food was full, so food is lowered to 13 before it is accepted.
        player.m_36324_().m_38705_(13);
        assertTrue(consume(player, BREAD));
    }

    @Test
    void c20DamnationPotionResetsTheArbor() {
        ServerPlayer player = TestWorld.newPlayer();
        // Not drinkable before the arbor's seven stages.
        assertFalse(consume(player, item(ModItems.DAMNATION_POTION)));

        // Sets the arbor count to seven directly, as if all stages had been eaten, without running
        // the arbor's own effects.
        player.getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(count -> count.addCount(7));
        player.m_36324_().m_38705_(13);
        assertFalse(consume(player, BREAD));
        assertTrue(consume(player, item(ModItems.DAMNATION_POTION)));
        // The potion resets the count to 0 (-1 would mean no capability) and clears the client
        // flag, after which bread is accepted again.
        assertEquals(0, player.getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).map(count -> count.getCount()).orElse(-1));
        assertFalse(ClientResourceData.getAmbrosialArborStatus());
        assertTrue(consume(player, BREAD));
    }

    @Test
    void c21SeraphicHeartAndLoreItems() {
        // 20 ticks without the ring and 20 with: fraction 0.5.
        ServerPlayer player = TestWorld.newPlayer();
        // 20 ticks without the ring then 20 with gives 20 / (20 + 20) = 0.5, too low for the
        // heart: its use passes and the stack keeps its one item.
        TestWorld.tick(20);
        assertTrue(TestWorld.equip(player, item(ModItems.VIRTUE_RING)));
        TestWorld.tick(20);
        assertEquals(InteractionResult.PASS, use(player, item(ModItems.SERAPHIC_HEART)));
        assertEquals(1, player.m_21205_().m_41613_());

        Screen.setShiftDown(true);
        // Hovering asks the server for the fraction; the next look shows it.
        tooltip(player, item(ModItems.SERAPHIC_HEART));
        assertTrue(tooltip(player, item(ModItems.SERAPHIC_HEART)).contains("worthyOnesOnly4 50.0%"));
        assertTrue(tooltip(player, item(ModItems.HOLY_STONE)).contains("holyStone7"));
        Screen.setShiftDown(false);
        String stone = tooltip(player, item(ModItems.HOLY_STONE));
        // Without shift the stone's tooltip shows only the hold-shift hint, none of its lore
        // lines.
        assertTrue(stone.contains("holdShift") && !stone.contains("holyStone1"));

        ItemStack spirit = new ItemStack(item(ModItems.INFINITY_SPIRIT));
        // The Infinity Spirit's name style carries this fixed integer color.
        assertEquals(16751810, spirit.m_41786_().m_7383_().getColor().intValue());
    }
}
