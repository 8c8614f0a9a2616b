// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: holds only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** One hit: its damage type, the entity that dealt it directly and the one responsible. */
public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** getMsgId: the damage type's message id */
    public String m_19385_() { return type.m_203334_().msgId(); }

    /** getEntity: the entity responsible (the shooter for an arrow) */
    public Entity m_7639_() { return causingEntity; }
    public Entity getEntity() { return m_7639_(); }

    /** getDirectEntity: the entity that touched (the arrow itself) */
    public Entity m_7640_() { return directEntity; }

    /** typeHolder */
    public Holder<DamageType> m_269150_() { return type; }

    /** is(tag) */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203656_(tag); }

    @Override
    public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
