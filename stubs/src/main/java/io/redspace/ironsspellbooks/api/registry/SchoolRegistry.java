// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.registry.SchoolRegistry: holds only the members this mod calls.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

/**
 * The schools of magic, by id. The nine schools of the spells mod live under "irons_spellbooks"; the aqua,
 * geo and wind schools that the mod names come from add-ons, so they sit under those add-ons' ids and have
 * no attributes here. Display names are translatable keys "school.<namespace>.<name>".
 */
public class SchoolRegistry {
    private static final Map<String, SchoolType> SCHOOLS = new LinkedHashMap<>();

    public static final SchoolType FIRE = register("irons_spellbooks", "fire", AttributeRegistry.FIRE_SPELL_POWER, AttributeRegistry.FIRE_MAGIC_RESIST);
    public static final SchoolType ICE = register("irons_spellbooks", "ice", AttributeRegistry.ICE_SPELL_POWER, AttributeRegistry.ICE_MAGIC_RESIST);
    public static final SchoolType LIGHTNING = register("irons_spellbooks", "lightning", AttributeRegistry.LIGHTNING_SPELL_POWER, AttributeRegistry.LIGHTNING_MAGIC_RESIST);
    public static final SchoolType HOLY = register("irons_spellbooks", "holy", AttributeRegistry.HOLY_SPELL_POWER, AttributeRegistry.HOLY_MAGIC_RESIST);
    public static final SchoolType ENDER = register("irons_spellbooks", "ender", AttributeRegistry.ENDER_SPELL_POWER, AttributeRegistry.ENDER_MAGIC_RESIST);
    public static final SchoolType BLOOD = register("irons_spellbooks", "blood", AttributeRegistry.BLOOD_SPELL_POWER, AttributeRegistry.BLOOD_MAGIC_RESIST);
    public static final SchoolType EVOCATION = register("irons_spellbooks", "evocation", AttributeRegistry.EVOCATION_SPELL_POWER, AttributeRegistry.EVOCATION_MAGIC_RESIST);
    public static final SchoolType NATURE = register("irons_spellbooks", "nature", AttributeRegistry.NATURE_SPELL_POWER, AttributeRegistry.NATURE_MAGIC_RESIST);
    public static final SchoolType ELDRITCH = register("irons_spellbooks", "eldritch", AttributeRegistry.ELDRITCH_SPELL_POWER, AttributeRegistry.ELDRITCH_MAGIC_RESIST);
    public static final SchoolType AQUA = register("traveloptics", "aqua", null, null);
    public static final SchoolType GEO = register("gtbcs_geomancy_plus", "geo", null, null);
    public static final SchoolType WIND = register("aeromancy_plus", "wind", null, null);

    /** The school with this id, or null when there is none. */
    @Nullable
    public static SchoolType getSchool(ResourceLocation id) {
        return SCHOOLS.get(id.toString());
    }

    public static Collection<SchoolType> getSchools() {
        return Collections.unmodifiableCollection(SCHOOLS.values());
    }

    private static SchoolType register(String namespace, String name, @Nullable Supplier<Attribute> power, @Nullable Supplier<Attribute> resist) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        SchoolType school = new SchoolType(id, Component.m_237115_("school." + namespace + "." + name), power, resist);
        SCHOOLS.put(id.toString(), school);
        return school;
    }
}
