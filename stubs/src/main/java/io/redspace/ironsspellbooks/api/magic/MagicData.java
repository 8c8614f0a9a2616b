// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.magic.MagicData: holds only the members this mod calls.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

/** Per-entity magic state (mana), kept by entity UUID so the server and client player share it. */
public class MagicData {
    private static final Map<UUID, MagicData> DATA = new HashMap<>();

    private float mana;

    public MagicData(float mana) {
        this.mana = mana;
    }

    /** The entity's magic data; a new entity starts with full mana. */
    public static MagicData getPlayerMagicData(LivingEntity entity) {
        return DATA.computeIfAbsent(entity.m_20148_(), id -> new MagicData((float) getMaxMana(entity)));
    }

    /** Magic data already made for this UUID, or null. */
    public static MagicData getMagicDataFor(UUID id) {
        return DATA.get(id);
    }

    /** The entity's max mana attribute value (the attribute's default when the entity has no instance). */
    public static double getMaxMana(LivingEntity entity) {
        AttributeInstance instance = entity.m_21051_(AttributeRegistry.MAX_MANA.get());
        return instance != null ? instance.m_22135_() : AttributeRegistry.DEFAULT_MAX_MANA;
    }

    public float getMana() {
        return mana;
    }

    public void setMana(float mana) {
        this.mana = mana;
    }
}
