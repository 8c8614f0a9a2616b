/*
 * Defines the shared option set as one Forge config spec. A static initializer opens the
 * covenant_of_the_seven section, defines every numeric, boolean and string-list option, closes the
 * section and builds SPEC. Each public final field keeps the handle its define call returned, and
 * its value is read through get(), which Forge only allows after the spec is registered and its
 * file loaded. Numeric options carry inclusive ranges and list options a per-element string check,
 * and entries that break these are corrected when the file loads. Entries are written to the file
 * in the order of the define calls, not in the order the fields are declared.
 */
package net.beldavex.covenant_of_the_seven.config;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Every member is static, and the only behavior is the static initializer that fills the handles
 * and SPEC.
 */
public class CommonConfig {
    /**
     * Used only by the static initializer, where push and pop decide which section each later
     * define call lands in.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * The null initializer runs before the static block, which then replaces it with the built
     * spec. This is the object that has to be registered before any handle can be read.
     */
    public static ForgeConfigSpec SPEC = null;
    // Blasphemy
    public static final ForgeConfigSpec.DoubleValue LEVEL_SCALE_LP;
    /**
     * Each per-rarity LP multiplier is bounded to 0.01..100.0, so zero or negative costs cannot be
     * configured. Defaults rise 2, 3, 7, 12 and 25 from common to legendary.
     */
    public static final ForgeConfigSpec.DoubleValue COMMON_MULTIPLIER_LP;
    public static final ForgeConfigSpec.DoubleValue UNCOMMON_MULTIPLIER_LP;
    public static final ForgeConfigSpec.DoubleValue EPIC_MULTIPLIER_LP;
    public static final ForgeConfigSpec.DoubleValue RARE_MULTIPLIER_LP;
    public static final ForgeConfigSpec.DoubleValue LEGENDARY_MULTIPLIER_LP;
    /**
     * The per-curse factor is a double in 0.01..100.0 with default 0.4, while the attack value
     * below it is an integer.
     */
    public static final ForgeConfigSpec.DoubleValue CURSE_MULTIPLIER;
    /**
     * Integer limited to 1..100 with default 6, so fractional values are not accepted.
     */
    public static final ForgeConfigSpec.IntValue CURSED_SCROLL_ATTACK;
    // Ring of the Seven Virtues
    public static final ForgeConfigSpec.IntValue VIRTUE_DAMPEN;
    /**
     * Every ring integer option has a minimum of 1 except VIRTUE_PROTECTION, whose range starts at
     * 0, so only that one accepts zero.
     */
    public static final ForgeConfigSpec.IntValue VIRTUE_BLOCKREACH;
    public static final ForgeConfigSpec.IntValue VIRTUE_LUCK;
    public static final ForgeConfigSpec.IntValue VIRTUE_LOOT;
    public static final ForgeConfigSpec.IntValue VIRTUE_PROTECTION;
    /**
     * The Aura options mirror the LP ones with the same 0.01..100.0 bounds but lower defaults:
     * scale 10 instead of 30, and multipliers 2, 3, 5, 7 and 10.
     */
    public static final ForgeConfigSpec.DoubleValue LEVEL_SCALE_AURA;
    public static final ForgeConfigSpec.DoubleValue COMMON_MULTIPLIER_AURA;
    public static final ForgeConfigSpec.DoubleValue UNCOMMON_MULTIPLIER_AURA;
    public static final ForgeConfigSpec.DoubleValue EPIC_MULTIPLIER_AURA;
    public static final ForgeConfigSpec.DoubleValue RARE_MULTIPLIER_AURA;
    public static final ForgeConfigSpec.DoubleValue LEGENDARY_MULTIPLIER_AURA;
    /**
     * Lists of registry ids in namespace:path form. Each defaults to empty except
     * EXCLUDED_ANIMALS, which starts with one entry.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> INCLUDED_WEAPONS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUDED_WEAPONS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> INCLUDED_ANIMALS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUDED_ANIMALS;
    public static final ForgeConfigSpec.BooleanValue CRUELTY_PUNISHMENT;
    /**
     * Threshold limited to 0..15, the span of Minecraft light levels. The default of 0 is the
     * lowest allowed value.
     */
    public static final ForgeConfigSpec.IntValue LIGHT_MOVEMENT;
    // Ambrosial Arbor
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> AMBROSIAL_EFFECTS;
    /**
     * AMBROSIAL_EFFECTS defaults to seventeen minecraft effect ids, while AMBROSIAL_PENALTY
     * defaults to an empty list of extra item ids.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> AMBROSIAL_PENALTY;
    // Potioneers
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> POTIONEER_EXCLUDED_EFFECTS;
    // Blessing of exaltation
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> IGNORED_MOBS;
    // Insignia of Lightforged Benediction
    public static final ForgeConfigSpec.DoubleValue BENEDICTION_ARMOR;
    /**
     * All four benediction values accept 0.0..100.0, so unlike the spell multipliers each one can
     * be set to zero.
     */
    public static final ForgeConfigSpec.DoubleValue BENEDICTION_ARMOR_TOUGHNESS;
    public static final ForgeConfigSpec.DoubleValue BENEDICTION_MAX_HEALTH;
    public static final ForgeConfigSpec.DoubleValue BENEDICTION_KNOCKBACK_RESISTANCE;
    // Scroll of a Thousand Virtues
    public static final ForgeConfigSpec.DoubleValue DIVINE_SCROLL_ATTACK_FROM_ARMOR;
    public static final ForgeConfigSpec.DoubleValue DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS;
    // Medallions
    public static final ForgeConfigSpec.BooleanValue MEDALLION_OBTAINMENT_METHOD;
    // Miscellaneous
    public static final ForgeConfigSpec.BooleanValue THE_CUBE_PROGRESSION_LOCK;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> GLACIAL_SHIELD_PROTECTION_BLACKLIST;
    /**
     * Each miscellaneous integer has its own inclusive range. The two melodious values differ in
     * scale, since one is a percent and the other an effect amplifier.
     */
    public static final ForgeConfigSpec.IntValue REBIRTH_EGG_CURIO_SLOTS;
    public static final ForgeConfigSpec.IntValue REBIRTH_EGG_COOLDOWN;
    public static final ForgeConfigSpec.IntValue HALLOWED_STEPS_STEP_HEIGHT;
    public static final ForgeConfigSpec.IntValue HALLOWED_STEPS_COOLDOWN;
    public static final ForgeConfigSpec.IntValue MELODIOUS_HARMONY_SUMMON_DAMAGE;
    public static final ForgeConfigSpec.IntValue MELODIOUS_HARMONY_POTIONEER_PEARL_MODIFICATION;
    public static final ForgeConfigSpec.BooleanValue GLOBAL_INFINIMEAL;

    static {
        // Opens the one section that every option below belongs to. It must be balanced by the pop
        // before build.
        BUILDER.push("covenant_of_the_seven");

        // Blasphemy of the Elements
        // LP
        LEVEL_SCALE_LP = BUILDER
                .comment("Maximum value for the exponential growth multiplier for calculating the relative closeness of the current spell level to its maximum level when using LP instead of Mana",
                        "Default: 30.0")
                .defineInRange("levelScaleLP", 30.0, .01, 100.0);
        // Each comment string becomes the text above the entry in the file. The "Default:" line is
        // plain text that is never read back, so changing a default means editing both the define
        // argument and that text.
        COMMON_MULTIPLIER_LP = BUILDER
                .comment("Fixed cost multiplier for COMMON spells when using LP instead of Mana",
                        "Default: 2.0")
                .defineInRange("commonMultiplierLP", 2.0, .01, 100.0);
        UNCOMMON_MULTIPLIER_LP = BUILDER
                .comment("Fixed cost multiplier for UNCOMMON spells when using LP instead of Mana",
                        "Default: 3.0")
                .defineInRange("uncommonMultiplierLP", 3.0, .01, 100.0);
        // RARE is defined before EPIC here, although the fields are declared the other way round,
        // and the file follows this order.
        RARE_MULTIPLIER_LP = BUILDER
                .comment("Fixed cost multiplier for RARE spells when using LP instead of Mana",
                        "Default: 7.0")
                .defineInRange("rareMultiplierLP", 7.0, .01, 100.0);
        EPIC_MULTIPLIER_LP = BUILDER
                .comment("Fixed cost multiplier for EPIC spells when using LP instead of Mana",
                        "Default: 12.0")
                .defineInRange("epicMultiplierLP", 12.0, .01, 100.0);
        // The legendary default of 25.0 is 12.5 times the common default of 2.0.
        LEGENDARY_MULTIPLIER_LP = BUILDER
                .comment("Fixed cost multiplier for LEGENDARY spells when using LP instead of Mana",
                        "Default: 25.0")
                .defineInRange("legendaryMultiplierLP", 25.0, .01, 100.0);
        // Curses
        CURSE_MULTIPLIER = BUILDER
                .comment("SpellPower multiplier provided by the Blasphemy of the Elements for each curse",
                        "Default: 0.4")
                .defineInRange("curseMultiplier", 0.4, .01, 100.0);
        // The range starts at 1, so a value of 0 in the file fails validation and is corrected.
        CURSED_SCROLL_ATTACK = BUILDER
                .comment("Attack provided by Scroll of a Thousand Curses for each curse",
                        "Default: 6")
                .defineInRange("cursedScrollAttack", 6, 1, 100);

        // Ring of the Seven Virtues
        // General
        VIRTUE_DAMPEN = BUILDER
                .comment("Damage reduction penalty the Ring of the Seven Virtues provides for every point of armor, measured in percents.",
                        "Default: 4")
                .defineInRange("virtueDampen", 4, 1, 100);
        // Luck is defined before block reach, the reverse of their field declarations, and both
        // take 1..100 with default 7.
        VIRTUE_LUCK = BUILDER
                .comment("Bonus Luck levels the Ring of the Seven Virtues provides",
                        "Default: 7")
                .defineInRange("virtueLuck", 7, 1, 100);
        VIRTUE_BLOCKREACH = BUILDER
                .comment("Bonus Block Reach levels the Ring of the Seven Virtues provides",
                        "Default: 7")
                .defineInRange("virtueBlockReach", 7, 1, 100);

        // Loot
        VIRTUE_LOOT = BUILDER
                .comment("Loot increase multiplier provided by the Ring of the Seven Virtues, measured in percents.",
                        "Default: 4")
                .defineInRange("virtueLoot", 2, 1, 100);

        // Protection
        VIRTUE_PROTECTION = BUILDER
                .comment("Damage redirection provided by the Ring of the Seven Virtues, measured in percents.",
                        "Default: 60")
                .defineInRange("virtueProtection", 60, 0, 100);

        //Cruelty
        INCLUDED_WEAPONS = BUILDER
                .comment("Additional items to consider as weapons by the Ring of the Seven Virtues",
                        "Format: [\"modid:itemid\", \"modid:itemid\"]")
                .defineList("includedWeapons", List.of(), obj -> obj instanceof String);
        // The element check obj instanceof String rejects any non-string entry, including null,
        // because instanceof is false for null.
        EXCLUDED_WEAPONS = BUILDER
                .comment("Items to exclude from being considered as weapons by the Ring of the Seven Virtues",
                        "Note: Exclusion takes priority over Inclusion",
                        "Format: [\"modid:itemid\", \"modid:itemid\"]")
                .defineList("excludedWeapons", List.of(), obj -> obj instanceof String);
        // The check only tests the element type, so a misspelled id still passes validation.
        // List.of() supplies an immutable empty default.
        INCLUDED_ANIMALS = BUILDER
                .comment("List of mobs to consider as animals by the Ring of the Seven Virtues",
                        "Format: [\"modid:mob\", \"modid:mob\"]")
                .defineList("includedAnimals", List.of(), obj -> obj instanceof String);
        // Arrays.asList gives a fixed-size default list that holds one mob id.
        EXCLUDED_ANIMALS = BUILDER
                .comment("List of mobs to exclude from being considered as animals by the Ring of the Seven Virtues",
                        "Note: Exclusion takes priority over Inclusion",
                        "Format: [\"modid:mob\", \"modid:mob\"]")
                .defineList("excludedAnimals", Arrays.asList("alexscaves:tremorzilla"), obj -> obj instanceof String);
        // Defined with define rather than defineInRange, so only true or false are valid, with
        // default true.
        CRUELTY_PUNISHMENT = BUILDER
                .comment("Whether to strike the player with lightning for hitting Animals when wearing the Ring of the Seven Virtues",
                        "Default: true")
                .define("crueltyPunishment", true);

        // Light level
        LIGHT_MOVEMENT = BUILDER
                .comment("Minimum light level at the player's position to halt the player's movement when wearing the Ring of the Seven Virtues",
                        "Default: 0")
                .defineInRange("lightMovement", 0, 0, 15);
        // Aura
        LEVEL_SCALE_AURA = BUILDER
                .comment("Maximum value for the exponential growth multiplier for calculating the relative closeness of the current spell level to its maximum level when using Aura instead of Mana",
                        "Default: 10.0")
                .defineInRange("levelScaleAura", 10.0, .01, 100.0);
        // These aura multipliers share the bounds of their LP counterparts. At legendary, the aura
        // default of 10.0 is 40 percent of the LP default of 25.0.
        COMMON_MULTIPLIER_AURA = BUILDER
                .comment("Fixed cost multiplier for COMMON spells when using Aura instead of Mana",
                        "Default: 2.0")
                .defineInRange("commonMultiplierAura", 2.0, .01, 100.0);
        UNCOMMON_MULTIPLIER_AURA = BUILDER
                .comment("Fixed cost multiplier for UNCOMMON spells when using Aura instead of Mana",
                        "Default: 3.0")
                .defineInRange("uncommonMultiplierAura", 3.0, .01, 100.0);
        // The rare default is 5.0 here, against 7.0 for LP.
        RARE_MULTIPLIER_AURA = BUILDER
                .comment("Fixed cost multiplier for RARE spells when using Aura instead of Mana",
                        "Default: 5.0")
                .defineInRange("rareMultiplierAura", 5.0, .01, 100.0);
        EPIC_MULTIPLIER_AURA = BUILDER
                .comment("Fixed cost multiplier for EPIC spells when using Aura instead of Mana",
                        "Default: 7.0")
                .defineInRange("epicMultiplierAura", 7.0, .01, 100.0);
        LEGENDARY_MULTIPLIER_AURA = BUILDER
                .comment("Fixed cost multiplier for LEGENDARY spells when using Aura instead of Mana",
                        "Default: 10.0")
                .defineInRange("legendaryMultiplierAura", 10.0, .01, 100.0);

        // Ambrosial Arbor
        AMBROSIAL_EFFECTS = BUILDER
                .comment("List of effects granted by the Ambrosial Arbor",
                        "Format: [\"modid:effectid\", \"modid:effectid\"]")
                .defineList("ambrosialEffects", Arrays.asList(
                        "minecraft:absorption",
                        "minecraft:conduit_power",
                        "minecraft:dolphins_grace",
                        "minecraft:fire_resistance",
                        "minecraft:haste",
                        "minecraft:health_boost",
                        "minecraft:hero_of_the_village",
                        "minecraft:invisibility",
                        "minecraft:jump_boost",
                        "minecraft:luck",
                        "minecraft:night_vision",
                        "minecraft:regeneration",
                        "minecraft:resistance",
                        "minecraft:saturation",
                        "minecraft:speed",
                        "minecraft:strength",
                        "minecraft:water_breathing"
                ), obj -> obj instanceof String);
        // Empty by default and defined right after the effects list, and it is checked only for
        // string elements.
        AMBROSIAL_PENALTY = BUILDER
                .comment("Additional items to consider as Golden Food and can be eaten after having consumed 7 Ambrosial Arbor",
                        "Format: [\"modid:itemid\", \"modid:itemid\"]")
                .defineList("ambrosialPenalty", List.of(), obj -> obj instanceof String);

        // Potioneer
        POTIONEER_EXCLUDED_EFFECTS = BUILDER
                .comment("List of effects ignored by the Potioneer's Pearl and the Ring of the Seven Virtues for duration modification.",
                        "Format: [\"modid:effectid\", \"modid:effectid\"]")
                .defineList("potioneerExcludedEffects", Arrays.asList("minecraft:slow_falling"), obj -> obj instanceof String);

        // Blessing of exaltation
        IGNORED_MOBS = BUILDER
                .comment("List of mobs unaffected by the blessing of exaltation",
                        "Note: This exemption is intended for bosses and mini-bosses",
                        "Format: [\"modid:mob\", \"modid:mob\"]")
                .defineList("ignoredMobs", Arrays.asList(
                        "minecraft:elder_guardian",
                        "minecraft:wither",
                        "minecraft:ender_dragon",
                        "minecraft:warden",

                        "alexscaves:forsaken",
                        "alexscaves:hullbreaker",
                        "cataclysm:kobolediator",
                        "alexscaves:luxtructosaurus",
                        "alexscaves:nucleeper",
                        "alexscaves:tremorzilla",

                        "cataclysm:amethyst_crab",
                        "cataclysm:aptrgangr",
                        "cataclysm:clawdian",
                        "cataclysm:coralssus",
                        "cataclysm:ender_golem",
                        "cataclysm:the_prowler",
                        "cataclysm:wadjet",

                        "mowziesmobs:ferrous_wroughtnaut",
                        "mowziesmobs:frostmaw",
                        "mowziesmobs:sculptor",
                        "mowziesmobs:umvuthi"
                ), obj -> obj instanceof String);

        // Insignia of Lightforged Benediction
        BENEDICTION_ARMOR = BUILDER
                .comment("Armor increase provided by Insignia of Lightforged Benediction for each percent of the equipped helm's durability remaining.",
                        "Default: 1.0")
                .defineInRange("benedictionArmor", 1.0, 0.0, 100.0);
        // Defaults differ per stat: 1.0 armor, 0.5 toughness, 2.0 max health and 0.25 knockback
        // resistance.
        BENEDICTION_ARMOR_TOUGHNESS = BUILDER
                .comment("Armor Toughness increase provided by Insignia of Lightforged Benediction for each percent of the equipped boots' durability remaining.",
                        "Default: 0.5")
                .defineInRange("benedictionArmorToughness", 0.5, 0.0, 100.0);
        BENEDICTION_MAX_HEALTH = BUILDER
                .comment("Max Health increase provided by Insignia of Lightforged Benediction for each percent of the equipped chestplate's durability remaining.",
                        "Default: 2.0")
                .defineInRange("benedictionMaxHealth", 2.0, 0.0, 100.0);
        BENEDICTION_KNOCKBACK_RESISTANCE = BUILDER
                .comment("Knockback Resistance increase provided by Insignia of Lightforged Benediction for each percent of the equipped leggings' durability remaining.",
                        "Default: 0.25")
                .defineInRange("benedictionKnockbackResistance", 0.25, 0.0, 100.0);

        // Scroll of a Thousand Virtues
        DIVINE_SCROLL_ATTACK_FROM_ARMOR = BUILDER
                .comment("Attack increase provided by Scroll of a Thousand Virtues for each point of Armor.",
                        "Default: 1.0")
                .defineInRange("divineScrollAttackFromArmor", 1.0, 0.0, 100.0);
        // Both scroll factors are doubles in 0.0..100.0 with default 1.0, so fractional attack per
        // point is allowed, unlike the integer CURSED_SCROLL_ATTACK.
        DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS = BUILDER
                .comment("Attack increase provided by Scroll of a Thousand Virtues for each point of Armor Toughness.",
                        "Default: 1.0")
                .defineInRange("divineScrollAttackFromArmorToughness", 1.0, 0.0, 100.0);

        // Medallions
        MEDALLION_OBTAINMENT_METHOD = BUILDER
                .comment("Whether to allow the Warden to drop the Commandment of Inversion or Grace of Consecration when certain requirements are met.",
                        "Default: true")
                .define("medallionObtainmentMethod", true);

        // Miscellaneous
        THE_CUBE_PROGRESSION_LOCK = BUILDER
                .comment("Whether to lock the cube behind 99.5 percent time spent with either the Ring of the Seven Curses OR the Ring of the Seven Virtues",
                        "Default: false")
                .define("theCubeProgressionLock", false);
        // Stored under the key glacialBlacklist, which is shorter than the field name, with a
        // one-element default list.
        GLACIAL_SHIELD_PROTECTION_BLACKLIST = BUILDER
                .comment("List of mobs that cannot be protected using the Glacial Shield",
                        "Format: [\"modid:mob\", \"modid:mob\"]")
                .defineList("glacialBlacklist", Arrays.asList(
                        "dummmmmmy:target_dummy"
                ), obj -> obj instanceof String);
        // With a minimum of 1 and a maximum of 7, the default of 7 is also the ceiling, so this
        // value can only be lowered.
        REBIRTH_EGG_CURIO_SLOTS = BUILDER
                .comment("Amount of additional curio slots the Cradle of Rebirth provides.",
                        "Default: 7")
                .defineInRange("rebirthEggCurioSlots", 7, 1, 7);
        // Range 0..10000 seconds. The default of 800 seconds is 13 minutes 20 seconds.
        REBIRTH_EGG_COOLDOWN = BUILDER
                .comment("Revival cooldown of the Cradle of Rebirth, in seconds.",
                        "Default: 800")
                .defineInRange("rebirthEggCooldown", 800, 0, 10000);
        // Stored under the key hallowedStepsStepHeigh. Changing that string changes which entry
        // Forge reads, so existing files would fall back to the default of 12.
        HALLOWED_STEPS_STEP_HEIGHT = BUILDER
                .comment("Additional step height provided by the Hallowed Steps",
                        "Default: 12")
                .defineInRange("hallowedStepsStepHeigh", 12, 0, 100);
        // Range 0..1000 seconds, default 2.
        HALLOWED_STEPS_COOLDOWN = BUILDER
                .comment("AoE Fall Damage cooldown of the Hallowed Steps, in seconds",
                        "Default: 2")
                .defineInRange("hallowedStepsCooldown", 2, 0, 1000);
        // Percent value in 0..10000, so the upper bound allows a hundredfold multiplier, and the
        // default is 75.
        MELODIOUS_HARMONY_SUMMON_DAMAGE = BUILDER
                .comment("Summon Damage multiplier provided by the Melodius Harmony, measured in percents.",
                        "Default: 75")
                .defineInRange("melodiousHarmonySummonDamage", 75, 0, 10000);
        // The key melodiousHarmonyPotioneerPearlInteraction differs from the field name, and the
        // range is 0..127 with default 2.
        MELODIOUS_HARMONY_POTIONEER_PEARL_MODIFICATION = BUILDER
                .comment("Maximum amplifier of beneficial effects made infinite by the Potioneer's Pearl when wearing the Melodius Harmony",
                        "Default: 2")
                .defineInRange("melodiousHarmonyPotioneerPearlInteraction", 2, 0, 127);
        // Boolean with default false, the last option defined before the section is closed.
        GLOBAL_INFINIMEAL = BUILDER
                .comment("Whether the Essence of Raging Life is available for use by all instead of being locked behind the Ring of the Seven Virtues",
                        "Default: false")
                .define("globalInfinimeal", false);

        // Closes the section opened by push. Anything defined after this line would fall outside
        // covenant_of_the_seven.
        BUILDER.pop();
        // Assigned last, so SPEC holds a spec only after every handle above has been defined.
        SPEC = BUILDER.build();
    }
}
