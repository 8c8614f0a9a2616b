/*
 * Checks, through the entry points the game itself uses, how this mod's mixins change items and
 * behaviour from Enigmatic Legacy, Iron's Spells, Minecraft and Nature's Aura: config values,
 * equip rules, tooltips, spell costs, dragon drops and shield blocking. Most tests create fresh
 * players with TestWorld, act on them by equipping, ticking, using items or dealing damage, and
 * then assert on the outcome. The helpers at the bottom reduce tooltips to lists of translation
 * keys and first format arguments. Shift is set globally for each tooltip read and cleared
 * afterwards. Tests that depend on config rewrite the common config file, reload it, and restore
 * it in a finally block. Inside several tests the order of calls matters, because TestWorld.tick
 * separates a player's first tick, when anything may be worn, from the later ticks, when the ring
 * rule applies.
 */
package net.beldavex.covenant_of_the_seven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.entities.PermanentItemEntity;
import com.aizistral.enigmaticlegacy.items.BerserkEmblem;
import com.aizistral.enigmaticlegacy.items.CursedRing;
import com.aizistral.enigmaticlegacy.items.CursedScroll;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.mojang.blaze3d.platform.Window;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellContainer;
import io.redspace.ironsspellbooks.gui.overlays.SpellWheelOverlay;
import io.redspace.ironsspellbooks.item.CastingItem;
import io.redspace.ironsspellbooks.item.Scroll;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.SeraphicHeartCountProvider;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.StandInLoader;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Jobs M1-M23: each mixin's change seen through its target as the game uses it. */
class MixinTest {
    /**
     * Key prefix for Enigmatic Legacy's own tooltip lines. Tests concatenate it with a suffix so
     * that the expected lists show whether a line came from the original item or from this mod.
     */
    private static final String EL = "tooltip.enigmaticlegacy.";
    /**
     * Key prefix for lines that this mod's mixins add or reword. The key prefix tells the two
     * sources apart even when the suffixes match, as with holdShift.
     */
    private static final String CO = "tooltip.covenant_of_the_seven.";

    // ---- Enigmatic Legacy items (M1-M16) ----

    @Test
    void m1BerserkEmblem() {
        // The four emblem config values, read after the mixin has run. They are compared as one
        // list, so a failure shows every value at once.
        assertEquals(List.of(2.0, 4.0, 0.5, 1.0), List.of(BerserkEmblem.damageBoost.getValue(),
                BerserkEmblem.attackSpeedBoost.getValue(), BerserkEmblem.speedBoost.getValue(), BerserkEmblem.resistanceBoost.getValue()));
        // The emblem follows the shared rule: anything can be worn on a fresh player's first tick,
        // but after that the Cursed Ring must come first.
        assertEquipNeeds(EnigmaticItems.BERSERK_EMBLEM, EnigmaticItems.CURSED_RING);
    }

    @Test
    void m2CursedRing() {
        // Fortune, looting and enchanting bonuses of the Cursed Ring, compared as a single list.
        assertEquals(List.of(7, 7, 80), List.of(CursedRing.fortuneBonus.getValue(), CursedRing.lootingBonus.getValue(),
                CursedRing.enchantingBonus.getValue()));
        // The monster damage debuff is held as a nested config value, so two getValue calls reach
        // the number, which must be 0.
        assertEquals(0, CursedRing.monsterDamageDebuff.getValue().getValue());

        ServerPlayer player = TestWorld.newPlayer();
        // A base of 10 is set here and 5 on the next line, so the scaling below gives round
        // numbers: 10 * (1 - 0.6) = 4.0 and 5 * 0.4 = 2.0.
        player.m_21051_(Attributes.f_22284_).m_22100_(10);
        player.m_21051_(Attributes.f_22285_).m_22100_(5);
        // The slot count is taken before the ring goes on, so the assertion checks for one added
        // slot whatever the starting count was.
        int blasphemySlots = slots(player, "blasphemy");
        assertTrue(TestWorld.equip(player, EnigmaticItems.CURSED_RING));
        // One tick lets the worn ring apply its slot and attribute changes before they are read.
        TestWorld.tick(1);
        // One more blasphemy slot; armor and toughness scaled by 1 - 60%.
        assertEquals(blasphemySlots + 1, slots(player, "blasphemy"));
        // The 1e-9 tolerance allows for floating-point error in 10 * 0.4.
        assertEquals(4.0, player.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(2.0, player.m_21133_(Attributes.f_22285_), 1e-9);
    }

    @Test
    void m3CursedScroll() {
        // Damage, mining and regen boosts of the Cursed Scroll. Each is a nested config value and
        // needs two getValue calls.
        assertEquals(List.of(8, 12, 4), List.of(CursedScroll.damageBoost.getValue().getValue(),
                CursedScroll.miningBoost.getValue().getValue(), CursedScroll.regenBoost.getValue().getValue()));
        // The Cursed Scroll is also locked behind the Cursed Ring after the first tick.
        assertEquipNeeds(EnigmaticItems.CURSED_SCROLL, EnigmaticItems.CURSED_RING);

        // Details view: the flat attack line before the first damage line.
        List<Component> lines = tooltip(new ItemStack(EnigmaticItems.CURSED_SCROLL), true);
        // indexOf finds the first occurrence. The line right after it must be the original
        // cursed_scroll2 damage line, which proves the order of insertion.
        int at = keys(lines).indexOf(CO + "cursed_scroll1");
        assertEquals(EL + "cursed_scroll2", key(lines.get(at + 1)));
        // On an unworn stack the flat attack argument is 6.
        assertEquals("6", arg(lines.get(at)));

        // Worn by the client's player with the ring: the second line is the attack times the 2 curses.
        ServerPlayer player = TestWorld.newPlayer();
        // The ring goes on first. That makes two curses worn, which doubles the attack value
        // asserted below.
        TestWorld.equip(player, EnigmaticItems.CURSED_RING);
        TestWorld.equip(player, EnigmaticItems.CURSED_SCROLL);
        // The tooltip is read from the worn curio stack rather than a new stack. Only the worn
        // stack shows the computed line.
        lines = tooltip(SuperpositionHandler.getCurioStack(player, EnigmaticItems.CURSED_SCROLL), true);
        // lastIndexOf picks the final cursed_scroll1 line, the one placed before the worn-state
        // line cursed_scroll6.
        at = keys(lines).lastIndexOf(CO + "cursed_scroll1");
        assertEquals(EL + "cursed_scroll6", key(lines.get(at + 1)));
        // 6 attack times 2 curses gives the 12 shown.
        assertEquals("12", arg(lines.get(at)));
    }

    @Test
    void m4DarkestScroll() {
        // Only the display name is checked. The mixin points it at this mod's translation key.
        assertEquals("item.covenant_of_the_seven.darkest_scroll", nameKey(EnigmaticItems.DARKEST_SCROLL));
    }

    @Test
    void m5DesolationRing() {
        // The player exists before the tick, so the tick below ends its first tick and with it the
        // free-equip window.
        ServerPlayer player = TestWorld.newPlayer();
        TestWorld.tick(1);
        // Without the Cursed Ring, or before enough time with it, the Desolation Ring is refused.
        assertFalse(TestWorld.equip(player, EnigmaticItems.DESOLATION_RING));
        // The ring worn for half the play time: not yet worthy.
        assertTrue(TestWorld.equip(player, EnigmaticItems.CURSED_RING));
        // This tick counts with the ring worn after a tick without it, so the ring covers only
        // part of the play time.
        TestWorld.tick(1);
        assertFalse(TestWorld.equip(player, EnigmaticItems.DESOLATION_RING));

        // This player puts the ring on before any tick, so the ring is worn for all of its ticks
        // and the Desolation Ring is accepted.
        ServerPlayer worthy = TestWorld.newPlayer();
        assertTrue(TestWorld.equip(worthy, EnigmaticItems.CURSED_RING));
        TestWorld.tick(1);
        assertTrue(TestWorld.equip(worthy, EnigmaticItems.DESOLATION_RING));
    }

    @Test
    void m6EnigmaticElytra() {
        // The elytra is now one of the items that need the Cursed Ring.
        assertEquipNeeds(EnigmaticItems.ENIGMATIC_ELYTRA, EnigmaticItems.CURSED_RING);
        // Now cursed: the cursed-ones lines close the short view (the second one reworded for cursed items).
        assertEquals(List.of(EL + "holdShift", EL + "void", EL + "cursedOnesOnly1", CO + "cursedOnesOnly2_grammar"),
                tail(tooltipKeys(EnigmaticItems.ENIGMATIC_ELYTRA, false), 4));
        // In the details view the last line is still the original enigmaticElytra2 line, so the
        // added lines appear only in the short view.
        assertEquals(EL + "enigmaticElytra2", tail(tooltipKeys(EnigmaticItems.ENIGMATIC_ELYTRA, true), 1).get(0));
    }

    @Test
    void m7FabulousScroll() {
        // The scroll is renamed and gated behind the Virtue Ring instead of the Cursed Ring.
        assertEquals("item.covenant_of_the_seven.fabulous_scroll", nameKey(EnigmaticItems.FABULOUS_SCROLL));
        assertEquipNeeds(EnigmaticItems.FABULOUS_SCROLL, ModItems.VIRTUE_RING.get());
        List<Component> lines = tooltip(new ItemStack(EnigmaticItems.FABULOUS_SCROLL), true);
        // Index 2 is the first line after the name and a void line. The mixin puts its own speed
        // line there, with the argument 150%.
        assertEquals(CO + "fabulousScroll6", key(lines.get(2)));
        assertEquals("150%", arg(lines.get(2)));
        // The original first details line is gone, replaced by this mod's lines.
        assertFalse(keys(lines).contains(EL + "fabulousScroll1"));
        // Those two speed lines replace Curios's modifier lines, which the scroll clears though the event gives it speed modifiers.
        assertTrue(keys(lines).stream().noneMatch(k -> k.startsWith("curios.modifiers.")));
        // The short view ends with this mod's holdShift key, not Enigmatic Legacy's.
        assertEquals(CO + "holdShift", tail(tooltipKeys(EnigmaticItems.FABULOUS_SCROLL, false), 1).get(0));
    }

    @Test
    void m8ForbiddenFruit() {
        // Only the name and the tooltip change. The fruit has no equip test.
        assertEquals("item.covenant_of_the_seven.forbidden_fruit", nameKey(EnigmaticItems.FORBIDDEN_FRUIT));
        // The details view shows the subtraction "N%": the three extra lines follow it; the short view stays as it was.
        assertEquals(List.of(EL + "forbiddenFruit2", EL + "void", CO + "forbiddenFruit1", CO + "forbiddenFruit2", CO + "forbiddenFruit3"),
                tail(tooltipKeys(EnigmaticItems.FORBIDDEN_FRUIT, true), 5));
        // The short view is matched as the whole list, which keeps it to exactly name, void and
        // holdShift with nothing added.
        assertEquals(List.of("item.covenant_of_the_seven.forbidden_fruit", EL + "void", EL + "holdShift"),
                tooltipKeys(EnigmaticItems.FORBIDDEN_FRUIT, false));
    }

    @Test
    void m9HeavenScroll() {
        // Renamed, and gated behind the Virtue Ring like the Fabulous Scroll.
        assertEquals("item.covenant_of_the_seven.heaven_scroll", nameKey(EnigmaticItems.HEAVEN_SCROLL));
        assertEquipNeeds(EnigmaticItems.HEAVEN_SCROLL, ModItems.VIRTUE_RING.get());
        // The whole details view is replaced: four heavenTome lines split by void lines, with none
        // of the original lines left.
        assertEquals(List.of("item.covenant_of_the_seven.heaven_scroll", EL + "void", CO + "heavenTome1", CO + "heavenTome2",
                CO + "heavenTome3", EL + "void", CO + "heavenTome4"), tooltipKeys(EnigmaticItems.HEAVEN_SCROLL, true));
    }

    @Test
    void m10Infinimeal() throws Exception {
        // A fresh player without the Virtue Ring gets PASS: the use does nothing.
        ServerPlayer player = TestWorld.newPlayer();
        assertEquals(InteractionResult.PASS, useOnBlock(player, EnigmaticItems.INFINIMEAL));
        assertTrue(TestWorld.equip(player, ModItems.VIRTUE_RING.get()));
        // With the ring worn, the same use on the block below succeeds.
        assertEquals(InteractionResult.SUCCESS, useOnBlock(player, EnigmaticItems.INFINIMEAL));
        assertEquals("item.covenant_of_the_seven.infinimeal", nameKey(EnigmaticItems.INFINIMEAL));
        // The short view ends with this mod's holdShift key.
        assertEquals(CO + "holdShift", tail(tooltipKeys(EnigmaticItems.INFINIMEAL, false), 1).get(0));

        // globalInfinimeal: anyone may use it, under its own name and tooltip.
        withCommonConfig("globalInfinimeal = false", "globalInfinimeal = true", () -> {
            // A new player with no ring shows that the config alone lifts the gate.
            ServerPlayer anyone = TestWorld.newPlayer();
            // SUCCESS without any ring when globalInfinimeal is true.
            assertEquals(InteractionResult.SUCCESS, useOnBlock(anyone, EnigmaticItems.INFINIMEAL));
            TestWorld.equip(anyone, ModItems.VIRTUE_RING.get());   // (to read a virtue tooltip at all)
            // Under global mode the name and tooltip go back to Enigmatic Legacy's keys.
            assertEquals(List.of("item.enigmaticlegacy.infinimeal", EL + "void", EL + "holdShift"),
                    tooltipKeys(EnigmaticItems.INFINIMEAL, false));
        });
    }

    @Test
    void m11Insignia() {
        // Renamed and gated behind the Virtue Ring.
        assertEquals("item.covenant_of_the_seven.insignia", nameKey(EnigmaticItems.INSIGNIA));
        assertEquipNeeds(EnigmaticItems.INSIGNIA, ModItems.VIRTUE_RING.get());
        // The name is stored in the stack's tag under insigniaName. The details view shows it as
        // the argument of this mod's insigniaName line.
        ItemStack named = new ItemStack(EnigmaticItems.INSIGNIA);
        named.m_41784_().m_128359_("insigniaName", "Knight");
        List<Component> lines = tooltip(named, true);
        // The last three lines are a void line, the name line and the tag display state line.
        assertEquals(List.of(EL + "void", CO + "insigniaName", CO + "insigniaTagDisplayEnabled"), tail(keys(lines), 3));
        // The name line is second to last, after which only the display state line follows.
        assertEquals("Knight", arg(lines.get(lines.size() - 2)));
        // Index 2 is just after the name and a void line, where the slot line goes.
        assertEquals(CO + "insignia_slot", key(lines.get(2)));
        // Setting tagDisplayEnabled to false switches the last line, even in the short view, to
        // the Disabled key.
        named.m_41784_().m_128379_("tagDisplayEnabled", false);
        assertEquals(CO + "insigniaTagDisplayDisabled", tail(keys(tooltip(named, false)), 1).get(0));
    }

    @Test
    void m12RedemptionPotion() {
        String name = "item.covenant_of_the_seven.redemption_potion";
        // Both views are matched in full: the short view is the name plus this mod's holdShift,
        // and the details view is the name plus two lines.
        assertEquals(List.of(name, CO + "holdShift"), tooltipKeys(EnigmaticItems.REDEMPTION_POTION, false));
        assertEquals(List.of(name, CO + "redemptionPotion1", CO + "redemptionPotion2"), tooltipKeys(EnigmaticItems.REDEMPTION_POTION, true));
    }

    @Test
    void m13TheCube() throws Exception {
        // Lock off (the default): any player, no extra lines.
        ServerPlayer free = TestWorld.newPlayer();
        // The tick ends this player's first tick. Even so, the Cube can still be worn because the
        // lock is off.
        TestWorld.tick(1);
        assertTrue(TestWorld.equip(free, EnigmaticItems.THE_CUBE));
        // With the lock off, none of the doubleRequirement lines appear.
        assertFalse(tooltipKeys(EnigmaticItems.THE_CUBE, false).contains(CO + "doubleRequirement1"));

        withCommonConfig("theCubeProgressionLock = false", "theCubeProgressionLock = true", () -> {
            // The lock adds requirement lines to the short view, ending with doubleRequirement4.
            assertEquals(CO + "doubleRequirement4", tail(tooltipKeys(EnigmaticItems.THE_CUBE, false), 1).get(0));
            ServerPlayer player = TestWorld.newPlayer();
            TestWorld.tick(1);
            // With no Virtue Ring and after the first tick, the Cube is refused.
            assertFalse(TestWorld.equip(player, EnigmaticItems.THE_CUBE));
            assertTrue(TestWorld.equip(player, ModItems.VIRTUE_RING.get()));
            // Ring ticks against other ticks: 99 / (99 + 1) = 0.99 is still too low.
            TestWorld.ringTime(player, 99, 1);    // 0.99
            assertFalse(TestWorld.equip(player, EnigmaticItems.THE_CUBE));
            // 199 / (199 + 1) = 0.995 is enough, so the required fraction lies above 0.99 and no
            // higher than 0.995.
            TestWorld.ringTime(player, 199, 1);   // 0.995
            assertTrue(TestWorld.equip(player, EnigmaticItems.THE_CUBE));
        });
    }

    @Test
    void m14TheInfinitum() {
        List<String> keys = tooltipKeys(EnigmaticItems.THE_INFINITUM, true);
        // The anchor is the first line this mod inserts, and the positions below count from it.
        int at = keys.indexOf(CO + "the_infinitum1");
        // Two lines before the anchor is the original theInfinitum7, with a void line in between.
        assertEquals(EL + "theInfinitum7", keys.get(at - 2));
        // Twelve lines from the void before the anchor: six the_infinitum lines, a void line, the
        // two the_twist lines the item shares with the Twist, a void line, and then the original
        // theInfinitum8.
        assertEquals(List.of(EL + "void", CO + "the_infinitum1", CO + "the_infinitum2", CO + "the_infinitum3", CO + "the_infinitum4",
                CO + "the_infinitum5", CO + "the_infinitum6", EL + "void", CO + "the_twist4", CO + "the_twist5", EL + "void",
                EL + "theInfinitum8"), keys.subList(at - 1, at + 11));
    }

    @Test
    void m15TheTwist() {
        List<String> keys = tooltipKeys(EnigmaticItems.THE_TWIST, true);
        // The anchor is the original theTwist3. The nine lines from it include the three the_twist
        // lines and the two shared ones.
        int at = keys.indexOf(EL + "theTwist3");
        assertEquals(List.of(EL + "theTwist3", EL + "void", CO + "the_twist1", CO + "the_twist2", CO + "the_twist3", EL + "void",
                CO + "the_twist4", CO + "the_twist5", EL + "void"), keys.subList(at, at + 9));
    }

    @Test
    void m16TwistedMirror() {
        assertEquals("item.covenant_of_the_seven.twisted_mirror", nameKey(EnigmaticItems.TWISTED_MIRROR));
    }

    // ---- Iron's Spells (M17-M19) ----

    @Test
    void m17AbstractSpellManaCheck() {
        // Iron's Spells looks the spell up by its registry name. The tests use fire_bolt at level
        // 5 from spellItem throughout.
        AbstractSpell spell = SpellRegistry.getSpell("irons_spellbooks:fire_bolt");
        ServerPlayer player = TestWorld.newPlayer();
        MagicData magic = MagicData.getPlayerMagicData(player);
        // With zero mana a normal cast must fail, so any later success comes from a ring.
        magic.setMana(0);
        ItemStack staff = spellItem(new CastingItem(new Item.Properties()), spell);
        player.m_21008_(InteractionHand.MAIN_HAND, staff);
        // FAIL from useItem shows the mana check blocks the cast for a player with no ring.
        assertEquals(InteractionResult.FAIL, player.f_8941_.useItem(player, player.m_9236_(), staff, InteractionHand.MAIN_HAND));

        // Either ring passes the mana check; with the Virtue Ring the cast then goes through.
        ServerPlayer cursed = TestWorld.newPlayer();
        TestWorld.equip(cursed, EnigmaticItems.CURSED_RING);
        MagicData cursedMagic = MagicData.getPlayerMagicData(cursed);
        cursedMagic.setMana(0);
        // canBeCastedBy is called directly with level 5 and zero mana. It passes for the Cursed
        // Ring bearer, so the mixin's check lets that ring through.
        assertTrue(spell.canBeCastedBy(5, CastSource.SPELLBOOK, cursedMagic, cursed));

        TestWorld.equip(player, ModItems.VIRTUE_RING.get());
        // The first player, now with the Virtue Ring, still has 0 mana. CONSUME shows the cast
        // went through.
        assertEquals(InteractionResult.CONSUME, player.f_8941_.useItem(player, player.m_9236_(), staff, InteractionHand.MAIN_HAND));
    }

    @Test
    void m18SpellWheelCostLine() {
        AbstractSpell spell = SpellRegistry.getSpell("irons_spellbooks:fire_bolt");
        // The overlay is opened so that the HUD frame draws the wheel's cost line. The finally
        // block closes it again, even when an assertion fails, so later tests start with it shut.
        SpellWheelOverlay.instance.open();
        try {
            ServerPlayer player = TestWorld.newPlayer();
            player.m_21008_(InteractionHand.MAIN_HAND, spellItem(new Scroll(new Item.Properties()), spell));
            // With no ring the cost stays in mana.
            assertCostLine("Mana Cost: 40", ChatFormatting.AQUA);
            TestWorld.equip(player, EnigmaticItems.CURSED_RING);
            // The same level-5 fire_bolt costs as in m19 below.
            assertCostLine("LP Cost: 3171", ChatFormatting.DARK_RED);
            TestWorld.equip(player, ModItems.VIRTUE_RING.get());
            // Once the Virtue Ring is also worn, the line goes back to mana.
            assertCostLine("Mana Cost: 40", ChatFormatting.AQUA);

            ServerPlayer blessed = TestWorld.newPlayer();
            blessed.m_21008_(InteractionHand.MAIN_HAND, spellItem(new Scroll(new Item.Properties()), spell));
            TestWorld.equip(blessed, ModItems.VIRTUE_RING.get());
            // With only the Virtue Ring the cost is aura, at the 755 also checked in m19.
            assertCostLine("Aura Cost: 755", ChatFormatting.DARK_GREEN);

            // Stored at 12, above the spell's range, it is priced at 10, the level the player casts.
            ServerPlayer over = TestWorld.newPlayer();
            ItemStack scroll = new ItemStack(new Scroll(new Item.Properties()));
            // The spell is added at level 12 directly instead of through spellItem, which always
            // uses level 5.
            new SpellContainer(scroll).addSpell(spell, 12);
            over.m_21008_(InteractionHand.MAIN_HAND, scroll);
            TestWorld.equip(over, ModItems.VIRTUE_RING.get());
            assertCostLine("Aura Cost: 6500", ChatFormatting.DARK_GREEN);
        } finally {
            SpellWheelOverlay.instance.close();
        }
    }

    @Test
    void m19SpellTooltipCosts() {
        AbstractSpell spell = SpellRegistry.getSpell("irons_spellbooks:fire_bolt");
        ServerPlayer player = TestWorld.newPlayer();
        // A Scroll shows its tooltip without being held, so no hand slot is set.
        ItemStack scroll = spellItem(new Scroll(new Item.Properties()), spell);
        TestWorld.equip(player, EnigmaticItems.CURSED_RING);
        // Scroll: the mana line goes, the LP cost comes right after the cooldown line.
        List<Component> lines = tooltip(scroll, false);
        // Index 0 is the name. Positions 1 to 3 must be level, cooldown and the LP line, so the
        // mana line is gone.
        assertEquals(List.of("tooltip.irons_spellbooks.level", "tooltip.irons_spellbooks.cooldown", CO + "lp_cost"),
                keys(lines).subList(1, 4));
        // fire_bolt level 5: 40 mana, RARE (x7), level factor 30 * (e^0.5 - 1) / (e - 1).
        assertEquals(3171, args(lines.get(3))[0]);
        // The LP argument line is styled with the dark red colour.
        assertEquals(ChatFormatting.DARK_RED.getColor(), lines.get(3).getStyle().getColor());
        TestWorld.equip(player, ModItems.VIRTUE_RING.get());
        // With both rings worn the mana line is back.
        assertTrue(keys(tooltip(scroll, false)).contains("tooltip.irons_spellbooks.mana_cost"));

        // Casting item (active spell): with the Virtue Ring the aura cost ends the lines.
        ServerPlayer blessed = TestWorld.newPlayer();
        ItemStack staff = spellItem(new CastingItem(new Item.Properties()), spell);
        // The staff is held in the main hand, which gives it the active spell whose cost the
        // tooltip shows.
        blessed.m_21008_(InteractionHand.MAIN_HAND, staff);
        TestWorld.equip(blessed, ModItems.VIRTUE_RING.get());
        lines = tooltip(staff, false);
        // For the Virtue Ring bearer the mana line is gone, and the last line is the aura cost.
        assertFalse(keys(lines).contains("tooltip.irons_spellbooks.mana_cost"));
        assertEquals(CO + "aura_cost", tail(keys(lines), 1).get(0));
        // The same spell in aura: RARE (x5), level factor 10 * (e^0.5 - 1) / (e - 1).
        assertEquals(755, args(lines.get(lines.size() - 1))[0]);
    }

    // ---- Minecraft (M20-M22) ----

    @Test
    void m20EnderDragonSeraphicHeart() {
        ServerPlayer player = TestWorld.newPlayer();
        assertTrue(TestWorld.equip(player, ModItems.VIRTUE_RING.get()));
        // 1000 ring ticks against 0 others gives the full fraction, enough for a heart.
        TestWorld.ringTime(player, 1000, 0);
        List<PermanentItemEntity> hearts = killDragon(player);
        assertEquals(1, hearts.size());
        // The drop is a permanent item entity, its stack is the Seraphic Heart, and it is owned by
        // the killer.
        assertSame(ModItems.SERAPHIC_HEART.get(), hearts.get(0).m_32055_().getItem());
        assertEquals(player.m_20148_(), hearts.get(0).getOwnerId());
        // The kill also raises the player's heart count capability from 0 to 1.
        assertEquals(1, heartCount(player));
        // The heart is removed here because killDragon returns every live permanent item in the
        // level, and it would otherwise be counted after the next kill.
        hearts.forEach(heart -> heart.m_146870_());

        // At 5 hearts, or below the fraction, nothing more.
        player.getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).ifPresent(cap -> {
            while (cap.getCount() < 5) cap.incrementCount();
        });
        // At a count of 5 no heart drops, and the count stays at 5.
        assertTrue(killDragon(player).isEmpty());
        assertEquals(5, heartCount(player));
        ServerPlayer lesser = TestWorld.newPlayer();
        TestWorld.equip(lesser, ModItems.VIRTUE_RING.get());
        // One ring tick against one other gives 0.5, below the fraction, so no heart drops and the
        // count stays 0.
        TestWorld.ringTime(lesser, 1, 1);
        assertTrue(killDragon(lesser).isEmpty());
        assertEquals(0, heartCount(lesser));
    }

    @Test
    void m21GlacialShieldBlocksAnySide() {
        ServerPlayer player = raisedGlacialShield();
        // The damage sources come from the player's own level, so the hits below build on them.
        DamageSources sources = player.m_269291_();
        // The health before the hits. Blocked hits must leave it unchanged.
        float health = player.m_21223_();

        // A zombie behind the player: blocked, and the zombie frozen.
        Mob behind = spawn(EntityType.ZOMBIE, player, -2);
        // The zombie is at dz = -2, behind a player facing +z. The block still happens.
        player.m_6469_(sources.mobAttack(behind), 4);
        assertEquals(health, player.m_21223_());
        // The zombie's value must read 600 after the block.
        assertEquals(600, behind.m_146888_());

        // An arrow: blocked, removed, and a new one shot from the player's eyes along its look with the same owner.
        AbstractArrow arrow = spawn(EntityType.ARROW, player, -2);
        // The zombie is set as the arrow's owner. The new arrow must carry the same owner.
        arrow.m_5602_(behind);
        player.m_6469_(sources.m_269418_(arrow, behind), 4);
        assertEquals(health, player.m_21223_());
        // The incoming arrow must be gone from the level after the block.
        assertTrue(arrow.m_213877_());
        // The only live arrow left is the new one, since the first was removed.
        AbstractArrow shot = player.m_9236_().getEntities().stream().filter(e -> e instanceof AbstractArrow && !e.m_213877_())
                .map(e -> (AbstractArrow) e).findFirst().orElseThrow();
        assertSame(behind, shot.m_19749_());
        // The new arrow starts at the player's eye position.
        assertEquals(player.m_20299_(1.0F), shot.m_20182_());
        // Only the z part of the velocity is compared: the look direction scaled by 2.0, with 1e-6
        // tolerance.
        assertEquals(player.m_20154_().m_82490_(2.0).f_82481_, shot.m_20184_().f_82481_, 1e-6);

        // A hit taken for a protected entity is never blocked.
        player.f_19802_ = 0;
        // A damage source tagged glacial_protection, with the zombie as both entities, is not
        // blocked, so the 4 damage goes through.
        player.m_6469_(new ModUtils.TaggedDamageSource(sources.mobAttack(behind).m_269150_(), behind, behind, "glacial_protection"), 4);
        // The 1e-6 tolerance allows for float error in health - 4.
        assertEquals(health - 4, player.m_21223_(), 1e-6);
    }

    @Test
    void m22GlacialShieldNotDisabledByAxe() {
        ServerPlayer player = raisedGlacialShield();
        // At dz = +2 the axe wielder stands in front of the shield.
        Mob axeman = spawn(EntityType.ZOMBIE, player, 2);
        axeman.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_AXE));
        float health = player.m_21223_();
        player.m_6469_(player.m_269291_().mobAttack(axeman), 4);
        // The hit is blocked, and the last two checks show the shield still raised with no
        // cooldown.
        assertEquals(health, player.m_21223_());
        assertTrue(player.m_6117_());
        assertFalse(player.m_36335_().m_41519_(ModItems.GLACIAL_SHIELD.get()));
    }

    // ---- Nature's Aura (M23) ----

    @Test
    void m23ItemAuraCache() {
        // Nature's Aura has its own ModItems class, so it is named in full to avoid a clash with
        // this mod's ModItems.
        ItemStack cache = new ItemStack(de.ellpeck.naturesaura.items.ModItems.AURA_CACHE);
        List<Component> lines = tooltip(cache, true);
        // The details view must be exactly the name and one line from this mod.
        assertEquals(List.of("item.naturesaura.aura_cache", CO + "aura_cache"), keys(lines));
        // The hover name's colour is compared with a set value.
        assertEquals(0x00FFFF, cache.getHoverName().getStyle().getColor());
    }

    // ---- helpers ----

    /** On an entity's first tick anything may be worn; after it, the item needs the ring. */
    private static void assertEquipNeeds(Item item, Item ring) {
        // A player equipped before any tick is still in its free-equip window, so the item goes on
        // without the ring.
        assertTrue(TestWorld.equip(TestWorld.newPlayer(), item));
        ServerPlayer player = TestWorld.newPlayer();
        // A player created before a tick has used up its first tick, so the gate applies from here
        // on.
        TestWorld.tick(1);
        assertFalse(TestWorld.equip(player, item));
        // Once the required ring goes on, the same item is accepted.
        assertTrue(TestWorld.equip(player, ring));
        assertTrue(TestWorld.equip(player, item));
    }

    private static int slots(ServerPlayer player, String id) {
        // This throws, failing the test, if the player has no curios inventory or no slot type
        // with that id.
        return CuriosApi.getCuriosInventory(player).resolve().orElseThrow().getStacksHandler(id).orElseThrow().getSlots();
    }

    private static int heartCount(ServerPlayer player) {
        return player.getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).orElseThrow().getCount();
    }

    /** A dragon killed by the player, then the 200 ticks of its death: the hearts dropped meanwhile. */
    private static List<PermanentItemEntity> killDragon(ServerPlayer player) {
        // A ring bearer hurts nothing without full armor.
        TestWorld.ironArmor(player);
        // The base is set after ironArmor, so this value overrides anything the armor set.
        player.m_21051_(Attributes.f_22284_).m_22100_(1);
        // The dragon is spawned 10 blocks along +z, next to the player.
        EnderDragon dragon = spawn(EntityType.ENDER_DRAGON, player, 10);
        // 1000 damage from the player makes the player the killer, which the heart drop depends
        // on.
        dragon.m_6469_(player.m_269291_().m_269075_(player), 1000);
        // The 200 ticks run the death sequence, and the dragon must be removed by the end.
        TestWorld.tick(200);
        assertTrue(dragon.m_213877_());
        // Every live permanent item entity in the level is returned, not only this dragon's drops.
        // Callers must remove old hearts between kills.
        return player.m_9236_().getEntities().stream().filter(e -> e instanceof PermanentItemEntity && !e.m_213877_())
                .map(e -> (PermanentItemEntity) e).toList();
    }

    private static <T extends net.minecraft.world.entity.Entity> T spawn(EntityType<T> type, ServerPlayer near, double dz) {
        // The entity is created in the player's level and placed at the player's x and y, shifted
        // dz along z.
        T entity = type.m_20615_(near.m_9236_());
        entity.m_6027_(near.getX(), near.getY(), near.getZ() + dz);
        // It is added to the level, so ticks and entity queries reach it.
        near.m_9236_().m_7967_(entity);
        return entity;
    }

    /** A ring bearer holding up a Glacial Shield, facing +z. */
    private static ServerPlayer raisedGlacialShield() {
        ServerPlayer player = TestWorld.newPlayer();
        assertTrue(TestWorld.equip(player, ModItems.VIRTUE_RING.get()));
        ItemStack shield = new ItemStack(ModItems.GLACIAL_SHIELD.get());
        player.m_21008_(InteractionHand.MAIN_HAND, shield);
        // Using the shield through the game's use path raises it, and the assertion then confirms
        // it is in use.
        player.f_8941_.useItem(player, player.m_9236_(), shield, InteractionHand.MAIN_HAND);
        assertTrue(player.m_6117_());
        return player;
    }

    private static InteractionResult useOnBlock(ServerPlayer player, Item item) {
        ItemStack stack = new ItemStack(item);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        // The block just below the player's feet is the target.
        BlockPos pos = new BlockPos((int) player.getX(), (int) player.getY() - 1, (int) player.getZ());
        // The hit is placed at the centre of that block's top face, y + 1, the way a click on the
        // ground would land.
        return player.f_8941_.useItemOn(player, player.m_9236_(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), pos));
    }

    private static ItemStack spellItem(Item item, AbstractSpell spell) {
        ItemStack stack = new ItemStack(item);
        // Level 5 is fixed here. The cost numbers in m18 and m19 are worked out for it.
        new SpellContainer(stack).addSpell(spell, 5);
        return stack;
    }

    /** The spell wheel's cost line in one HUD frame of the client. */
    private static void assertCostLine(String text, ChatFormatting colour) {
        GuiGraphics graphics = new GuiGraphics();
        ((ForgeGui) Minecraft.getInstance().f_91065_).render(graphics, 0, new Window(427, 240));
        // The first text containing " Cost: " is taken, so mana, LP and aura lines all match. If
        // none was drawn, orElseThrow fails the test.
        GuiGraphics.DrawnText line = graphics.getTexts().stream()
                .filter(t -> t.text().contains(" Cost: ")).findFirst().orElseThrow();
        assertEquals(text, line.text());
        assertEquals(colour.getColor(), line.color());
    }

    /**
     * The config changes by plain text replacement: if from does not appear, the file stays the
     * same and the body runs under the current config.
     */
    private static void withCommonConfig(String from, String to, ThrowingRunnable body) throws Exception {
        StandInLoader loader = TestWorld.loader();
        Path common = loader.configFile(ModConfig.Type.COMMON);
        String original = Files.readString(common);
        try {
            // The config is reloaded after each write, so the body sees the new value.
            Files.writeString(common, original.replace(from, to));
            loader.reloadConfigs();
            body.run();
        } finally {
            Files.writeString(common, original);
            loader.reloadConfigs();
        }
    }

    /**
     * Unlike Runnable, its body may throw checked exceptions, which withCommonConfig passes up to
     * the test.
     */
    private interface ThrowingRunnable { void run() throws Exception; }

    /** The tooltip the client's player sees, with or without Shift held. */
    private static List<Component> tooltip(ItemStack stack, boolean shift) {
        // Shift is a global setting here. The finally block clears it, so a failed read does not
        // leave later tooltips in the details view.
        Screen.setShiftDown(shift);
        try {
            // The lines are built for the client's player, which is why worn items and rings
            // change what shows.
            return stack.getTooltipLines(Minecraft.getInstance().f_91074_, TooltipFlag.NORMAL);
        } finally {
            Screen.setShiftDown(false);
        }
    }

    private static List<String> tooltipKeys(Item item, boolean shift) {
        return keys(tooltip(new ItemStack(item), shift));
    }

    private static String nameKey(Item item) {
        return key(new ItemStack(item).getHoverName());
    }

    private static String key(Component line) {
        // Translatable lines give their key. Any other line gives its plain text, so literal lines
        // can still be compared.
        return line.m_214077_() instanceof TranslatableContents t ? t.m_237508_() : line.getString();
    }

    private static List<String> keys(List<? extends Component> lines) {
        return lines.stream().map(MixinTest::key).toList();
    }

    private static Object[] args(Component line) {
        // The line must be translatable, or the cast throws.
        return ((TranslatableContents) line.m_214077_()).m_237523_();
    }

    /** The first format argument as shown. */
    private static String arg(Component line) {
        Object first = args(line)[0];
        // An argument that is a component is shown as its text and anything else through
        // String.valueOf, as with "6", "12" or "150%".
        return first instanceof Component c ? c.getString() : String.valueOf(first);
    }

    private static <T> List<T> tail(List<T> list, int n) {
        // This returns a view of the last n lines. If n is larger than the list, it throws.
        return list.subList(list.size() - n, list.size());
    }
}
