// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.spells.SchoolType: holds only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

/** A school of magic: an id, a translatable display name, and its power / resistance attributes. */
public class SchoolType {
    private final ResourceLocation id;
    private final Component displayName;
    @Nullable private final Supplier<Attribute> resistanceAttribute;

    public SchoolType(ResourceLocation id, Component displayName, @Nullable Supplier<Attribute> powerAttribute, @Nullable Supplier<Attribute> resistanceAttribute) {
        this.id = id;
        this.displayName = displayName;
        this.resistanceAttribute = resistanceAttribute;
    }

    public ResourceLocation getId() {
        return id;
    }

    public Component getDisplayName() {
        return displayName;
    }

    /** The entity's resistance to this school (1.0 = unchanged, higher resists more). */
    public double getResistanceFor(LivingEntity entity) {
        return valueOf(entity, resistanceAttribute);
    }

    private static double valueOf(LivingEntity entity, @Nullable Supplier<Attribute> attribute) {
        if (attribute == null || entity == null) {
            return 1.0;
        }
        AttributeInstance instance = entity.m_21051_(attribute.get());
        return instance != null ? instance.m_22135_() : 1.0;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
