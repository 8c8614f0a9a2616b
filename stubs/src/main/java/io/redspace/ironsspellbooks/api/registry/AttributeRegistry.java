// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.registry.AttributeRegistry: holds only the members this mod calls.
package io.redspace.ironsspellbooks.api.registry;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The spell attributes, each put into ForgeRegistries.ATTRIBUTES as "irons_spellbooks:<name>" when this
 * class is first used (the stand-in loader calls init() at start, like the spells mod registering them).
 */
public class AttributeRegistry {
    public static final double DEFAULT_MAX_MANA = 100.0;

    public static final Supplier<Attribute> MAX_MANA = register("max_mana", DEFAULT_MAX_MANA, 0.0, 1000000.0);
    public static final Supplier<Attribute> MANA_REGEN = register("mana_regen", 1.0, 0.0, 100.0);
    public static final Supplier<Attribute> COOLDOWN_REDUCTION = register("cooldown_reduction", 1.0, -100.0, 100.0);
    public static final Supplier<Attribute> CAST_TIME_REDUCTION = register("cast_time_reduction", 1.0, -100.0, 100.0);
    public static final Supplier<Attribute> SUMMON_DAMAGE = register("summon_damage", 1.0, 0.0, 100.0);

    public static final Supplier<Attribute> FIRE_SPELL_POWER = power("fire");
    public static final Supplier<Attribute> ICE_SPELL_POWER = power("ice");
    public static final Supplier<Attribute> LIGHTNING_SPELL_POWER = power("lightning");
    public static final Supplier<Attribute> HOLY_SPELL_POWER = power("holy");
    public static final Supplier<Attribute> ENDER_SPELL_POWER = power("ender");
    public static final Supplier<Attribute> BLOOD_SPELL_POWER = power("blood");
    public static final Supplier<Attribute> EVOCATION_SPELL_POWER = power("evocation");
    public static final Supplier<Attribute> NATURE_SPELL_POWER = power("nature");
    public static final Supplier<Attribute> ELDRITCH_SPELL_POWER = power("eldritch");

    public static final Supplier<Attribute> FIRE_MAGIC_RESIST = resist("fire");
    public static final Supplier<Attribute> ICE_MAGIC_RESIST = resist("ice");
    public static final Supplier<Attribute> LIGHTNING_MAGIC_RESIST = resist("lightning");
    public static final Supplier<Attribute> HOLY_MAGIC_RESIST = resist("holy");
    public static final Supplier<Attribute> ENDER_MAGIC_RESIST = resist("ender");
    public static final Supplier<Attribute> BLOOD_MAGIC_RESIST = resist("blood");
    public static final Supplier<Attribute> EVOCATION_MAGIC_RESIST = resist("evocation");
    public static final Supplier<Attribute> NATURE_MAGIC_RESIST = resist("nature");
    public static final Supplier<Attribute> ELDRITCH_MAGIC_RESIST = resist("eldritch");

    /** Runs the registration above (class initialisation) if it has not run yet. */
    public static void init() {
    }

    private static Supplier<Attribute> power(String school) {
        return register(school + "_spell_power", 1.0, 0.0, 10.0);
    }

    private static Supplier<Attribute> resist(String school) {
        return register(school + "_magic_resist", 1.0, -10.0, 10.0);
    }

    /**
     * This stub puts each attribute straight into the Forge registry while the class initialises
     * and returns a plain supplier of it, unlike the spells mod, which queues its attributes on a
     * DeferredRegister and hands out RegistryObjects that are filled during the registry event.
     */
    private static Supplier<Attribute> register(String name, double defaultValue, double min, double max) {
        Attribute attribute = new RangedAttribute("attribute.irons_spellbooks." + name, defaultValue, min, max);
        ForgeRegistries.ATTRIBUTES.register(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", name), attribute);
        return () -> attribute;
    }
}
