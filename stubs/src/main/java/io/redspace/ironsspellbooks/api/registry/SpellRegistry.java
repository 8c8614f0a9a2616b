// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.registry.SpellRegistry: holds only the members this mod calls.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * The spells, by id ("namespace:name"). The stand-in holds two plain spells per school of the spells mod:
 * "<school>_bolt" (instant) and "<school>_ray" (continuous); more can be registered.
 */
public class SpellRegistry {
    private static final Map<String, AbstractSpell> SPELLS = new LinkedHashMap<>();

    static {
        for (SchoolType school : SchoolRegistry.getSchools()) {
            if (!school.getId().toString().startsWith("irons_spellbooks:")) {
                continue;
            }
            String name = school.getId().toString().substring("irons_spellbooks:".length());
            register(new AbstractSpell(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", name + "_bolt"), school,
                    CastType.INSTANT, SpellRarity.COMMON, 1, 10, 20, 5, 0, 100) { });
            register(new AbstractSpell(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", name + "_ray"), school,
                    CastType.CONTINUOUS, SpellRarity.RARE, 1, 5, 10, 3, 100, 200) { });
        }
    }

    /** The spell with this id, or null when there is none. */
    @Nullable
    public static AbstractSpell getSpell(String spellId) {
        return SPELLS.get(spellId);
    }

    public static <T extends AbstractSpell> T register(T spell) {
        SPELLS.put(spell.getSpellId(), spell);
        return spell;
    }
}
