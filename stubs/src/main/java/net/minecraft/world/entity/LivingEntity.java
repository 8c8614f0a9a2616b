// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: holds only the members this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.common.collect.Multimap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Health, attributes, effects, equipment and item use. hurt() runs the Forge damage events:
 * LivingAttackEvent (cancel stops), shield blocking (isDamageSourceBlocked), the invulnerability
 * window, LivingHurtEvent (amount may change), LivingDamageEvent, the health change, and on death
 * LivingDeathEvent (cancel keeps the entity alive) then LivingDropsEvent. No armor or effect math.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** what each slot held at the last equipment check, to post LivingEquipmentChangeEvent */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final Brain brain = new Brain();
    private float health;
    private boolean dead;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private Player lastHurtByPlayer;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private boolean jumping;
    private double knockbackX, knockbackZ;

    /** useItem: the stack being used (eaten, drawn, blocked with) */
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    /** hurtTime, hurtDuration: the red flash after a hit */
    public int f_20916_, f_20917_;
    /** deathTime: ticks since death */
    public int f_20919_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            lastEquipment.put(slot, ItemStack.f_41583_);
        }
        this.health = m_21233_();
    }

    // --- attributes ---

    /** getAttribute: every attribute is present, starting from its default value. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) { return m_21051_(attribute).m_22135_(); }

    // --- health ---

    public float m_21223_() { return health; }

    /** setHealth: clamped to 0..max health */
    public void m_21153_(float value) { this.health = Math.max(0.0F, Math.min(value, m_21233_())); }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /** getArmorValue */
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    /** isDeadOrDying */
    public boolean m_21224_() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    /** heal: posts LivingHealEvent (cancel stops); alive entities gain health up to the maximum. */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount > 0 && health > 0.0F) m_21153_(health + amount);
    }

    // --- damage ---

    /**
     * hurt. Returns whether the hit took effect. Blocked hits (raised shield) deal nothing.
     * After a hit there are 20 invulnerable ticks (f_19802_); during the first 10 of them only the
     * part of a new hit above the last one goes through.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;

        boolean blocked = false;
        if (amount > 0.0F && isDamageSourceBlocked(source)) {
            amount = 0.0F;
            if (source.m_7640_() instanceof LivingEntity attacker) blockUsingShield(attacker);
            blocked = true;
        }

        boolean hurt = true;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            hurt = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            actuallyHurt(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }

        Entity attacker = source.m_7639_();
        if (attacker instanceof Player player) {
            lastHurtByPlayer = player;
            lastHurtByMob = player;
        } else if (attacker instanceof LivingEntity living) {
            lastHurtByMob = living;
        }

        if (m_21224_()) m_6667_(source);
        return hurt && !blocked;
    }

    /** actuallyHurt: LivingHurtEvent, LivingDamageEvent, then the health change. */
    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent hurtEvent = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurtEvent)) return;
        amount = hurtEvent.getAmount();
        if (amount <= 0.0F) return;
        LivingDamageEvent damageEvent = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damageEvent)) return;
        amount = damageEvent.getAmount();
        if (amount != 0.0F) m_21153_(health - amount);
    }

    /**
     * isDamageSourceBlocked: true while using an item with the BLOCK animation, against a source
     * outside tag bypasses_shield whose direct entity stands in front of this entity.
     */
    public boolean isDamageSourceBlocked(DamageSource source) {
        if (f_20935_.m_41619_() || f_20935_.m_41720_().m_6164_(f_20935_) != UseAnim.BLOCK
                || source.m_269533_(DamageTypeTags.f_276146_)) {
            return false;
        }
        Entity from = source.m_7640_();
        if (from == null) return false;
        Vec3 toSource = from.m_20182_().m_82546_(m_20182_());
        Vec3 flat = new Vec3(toSource.f_82479_, 0.0, toSource.f_82481_).m_82541_();
        Vec3 look = m_20154_();
        return flat.m_82526_(new Vec3(look.f_82479_, 0.0, look.f_82481_).m_82541_()) > 0.0;
    }

    /** blockUsingShield: what a blocked attacker suffers; Player adds the shield-disabling rule. */
    protected void blockUsingShield(LivingEntity attacker) {}

    /**
     * die: posts LivingDeathEvent (cancel keeps the entity as it is), then collects drops, posts
     * LivingDropsEvent and, unless cancelled, adds the drops to the level.
     */
    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        List<ItemEntity> drops = new ArrayList<>();
        dropAllDeathLoot(source, drops);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) {
            for (ItemEntity drop : drops) m_9236_().m_7967_(drop);
        }
    }

    /** The stacks this entity leaves behind; none for plain mobs (no loot tables here). */
    protected void dropAllDeathLoot(DamageSource source, List<ItemEntity> drops) {}

    /** Makes an item entity at this entity's position for the drop list. */
    protected ItemEntity makeDrop(ItemStack stack) {
        return new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
    }

    @Override
    public void m_6074_() { m_6469_(m_269291_().genericKill(), Float.MAX_VALUE); }

    /** getKillCredit: the player that last hurt this entity, else the last attacking mob. */
    public LivingEntity m_21232_() {
        return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob;
    }
    /** setLastHurtByMob */
    public void m_6703_(LivingEntity mob) { this.lastHurtByMob = mob; }
    /** setLastHurtByPlayer */
    public void m_6598_(Player player) { this.lastHurtByPlayer = player; }

    /** knockback: pushes away along (-x, -z), less by knockback resistance. */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        Vec3 dir = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        Vec3 motion = m_20184_();
        knockbackX = -dir.f_82479_;
        knockbackZ = -dir.f_82481_;
        m_20256_(new Vec3(motion.f_82479_ / 2.0 + knockbackX, m_20096_() ? Math.min(0.4, motion.f_82480_ / 2.0 + strength) : motion.f_82480_, motion.f_82481_ / 2.0 + knockbackZ));
    }

    /**
     * causeFallDamage: posts LivingFallEvent (cancel stops, distance and multiplier may change),
     * then deals fall damage for each block above 3.
     */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        f_19789_ = 0.0F;
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    // --- effects ---

    /** addEffect */
    public boolean m_7292_(MobEffectInstance instance) { return addEffect(instance, null); }

    /**
     * Posts MobEffectEvent.Applicable (result DENY refuses). A new effect is stored; an existing
     * one of the same kind is updated (higher amplifier or longer duration).
     */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY) return false;
        MobEffectInstance existing = activeEffects.get(instance.m_19544_());
        if (existing == null) {
            activeEffects.put(instance.m_19544_(), new MobEffectInstance(instance));
            return true;
        }
        return existing.m_19558_(instance);
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }
    /** removeAllEffects */
    public boolean m_21219_() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }
    /** getEffect; null when absent */
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    /** getActiveEffects: a live view */
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    /** getActiveEffectsMap: the live map */
    public Map<MobEffect, MobEffectInstance> m_21221_() { return activeEffects; }

    // --- equipment and hands ---

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public ItemStack getItemInHand(InteractionHand hand) { return m_21120_(hand); }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getArmorSlots: feet, legs, chest, head */
    public Iterable<ItemStack> m_6168_() {
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }
    public Iterable<ItemStack> getArmorSlots() { return m_6168_(); }

    /** isHolding */
    public boolean m_21093_(Predicate<ItemStack> test) { return test.test(m_21205_()) || test.test(m_21206_()); }

    /** broadcastBreakEvent: the break animation seen by clients; nothing to keep here. */
    public void m_21166_(EquipmentSlot slot) {}

    /**
     * Compares every slot with the last check: for each change posts LivingEquipmentChangeEvent and
     * moves the attribute modifiers of the old stack off and those of the new stack on.
     */
    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack before = lastEquipment.get(slot);
            ItemStack now = m_6844_(slot);
            if (sameStack(before, now)) continue;
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, before, now));
            if (!before.m_41619_()) {
                for (Map.Entry<Attribute, AttributeModifier> e : before.m_41638_(slot).entries()) {
                    m_21051_(e.getKey()).m_22130_(e.getValue());
                }
            }
            if (!now.m_41619_()) {
                Multimap<Attribute, AttributeModifier> modifiers = now.m_41638_(slot);
                for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entries()) {
                    AttributeInstance instance = m_21051_(e.getKey());
                    if (!instance.m_22109_(e.getValue())) instance.m_22118_(e.getValue());
                }
            }
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    private static boolean sameStack(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        if (a.m_41619_() != b.m_41619_()) return false;
        return a.m_41720_() == b.m_41720_() && a.m_41613_() == b.m_41613_() && a.m_41773_() == b.m_41773_()
                && java.util.Objects.equals(a.m_41783_(), b.m_41783_());
    }

    // --- using items ---

    /** startUsingItem: posts LivingEntityUseItemEvent.Start (cancel stops). */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(this, stack))) return;
        f_20935_ = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration();
    }

    /** getUseItem */
    public ItemStack m_21211_() { return f_20935_; }
    /** isUsingItem */
    public boolean m_6117_() { return !f_20935_.m_41619_(); }
    /** stopUsingItem */
    public void m_5810_() {
        f_20935_ = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    /**
     * releaseUsingItem: letting go of the use key before the use finished; the item's releaseUsing
     * gets the ticks that were left (a bow reads its draw time from them).
     */
    public void m_21253_() {
        if (!f_20935_.m_41619_()) f_20935_.m_41720_().m_5551_(f_20935_, m_9236_(), this, useItemRemaining);
        m_5810_();
    }
    public void releaseUsingItem() { m_21253_(); }

    /** Counts the use down; when it reaches 0 the item's finishUsingItem runs and its result goes in the hand. */
    protected void updatingUsingItem() {
        if (!m_6117_()) return;
        if (f_20935_ != m_21120_(usedHand)) {
            m_5810_();
            return;
        }
        if (useItemRemaining > 0 && --useItemRemaining == 0) {
            ItemStack result = f_20935_.m_41720_().finishUsingItem(f_20935_, m_9236_(), this);
            m_21008_(usedHand, result);
            m_5810_();
        }
    }

    // --- movement flags ---

    /** setJumping */
    public void m_6862_(boolean jumping) { this.jumping = jumping; }

    public Brain m_6274_() { return brain; }

    // --- ticking ---

    /**
     * One tick: posts LivingEvent.LivingTickEvent (cancel skips the rest), counts down the hurt
     * and invulnerability timers, the frozen ticks and the effects, checks equipment, advances item use, and runs
     * tickDeath while dead.
     */
    @Override
    public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.tick();
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        // Out of powder snow (there is none here) frozen ticks thaw by 2 each tick.
        if (m_146888_() > 0) m_146917_(Math.max(0, m_146888_() - 2));
        tickEffects();
        detectEquipmentUpdates();
        updatingUsingItem();
        if (m_21224_()) tickDeath();
    }

    protected void tickEffects() {
        activeEffects.values().removeIf(instance -> !instance.tickDown());
    }

    /** tickDeath: removed 20 ticks after death. */
    protected void tickDeath() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_213877_()) m_146870_();
    }

    // --- saving ---

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) m_21153_(tag.getFloat("Health"));
    }
}
