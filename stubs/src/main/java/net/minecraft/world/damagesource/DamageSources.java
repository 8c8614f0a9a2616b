// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: holds only the members this mod calls.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * A level's damage sources. Makes sure the vanilla damage types this stand-in deals are in the
 * damage_type registry (with the bypasses_shield tag on fall, magic and the killing types) and
 * hands out sources of them.
 */
public class DamageSources {
    private final Registry<DamageType> registry;
    private final Map<String, Holder<DamageType>> holders = new HashMap<>();

    public DamageSources(RegistryAccess access) {
        this.registry = access.m_175515_(Registries.f_268580_);
        define("generic", "generic", false);
        define("arrow", "arrow", false);
        define("magic", "magic", true);
        define("player_attack", "player", false);
        define("mob_attack", "mob", false);
        define("fall", "fall", true);
        define("lightning_bolt", "lightningBolt", false);
        define("generic_kill", "genericKill", true);
        define("out_of_world", "outOfWorld", true);
    }

    private void define(String id, String msgId, boolean bypassesShield) {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath("minecraft", id);
        Holder.Reference<DamageType> holder = registry.getHolder(net.minecraft.resources.ResourceKey.m_135785_(Registries.f_268580_, location))
                .orElseGet(() -> registry.register(location, new DamageType(msgId)));
        if (bypassesShield) holder.addTag(DamageTypeTags.f_276146_);
        holders.put(id, holder);
    }

    private DamageSource source(String id, Entity direct, Entity causing) {
        return new DamageSource(holders.get(id), direct, causing);
    }

    public DamageSource generic() { return source("generic", null, null); }
    /** The plain generic source under the SRG name the mod uses for it. */
    public DamageSource m_269264_() { return generic(); }

    /** magic */
    public DamageSource m_269425_() { return source("magic", null, null); }
    /** lightningBolt */
    public DamageSource m_269548_() { return source("lightning_bolt", null, null); }
    /** fall */
    public DamageSource m_268989_() { return source("fall", null, null); }
    /** playerAttack */
    public DamageSource m_269075_(Player player) { return source("player_attack", player, player); }
    public DamageSource mobAttack(LivingEntity mob) { return source("mob_attack", mob, mob); }
    /** arrow: the arrow hits directly, its shooter is responsible */
    public DamageSource m_269418_(net.minecraft.world.entity.projectile.AbstractArrow arrow, Entity owner) { return source("arrow", arrow, owner); }
    public DamageSource lightningBolt() { return m_269548_(); }
    public DamageSource genericKill() { return source("generic_kill", null, null); }
}
