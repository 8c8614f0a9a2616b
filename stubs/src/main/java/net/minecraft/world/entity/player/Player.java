// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: holds only the members this mod calls.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A player: inventory (hands and armor live there), food, item cooldowns, the open menu. Its tick
 * posts TickEvent.PlayerTickEvent START and END around the living tick, advances the cooldowns and
 * runs each carried item's inventoryTick.
 */
public abstract class Player extends LivingEntity {
    /** The key under getPersistentData() whose contents survive death. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final FoodData foodData = new FoodData();
    private boolean creative;
    private boolean spectator;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean swimming;

    /** inventoryMenu, containerMenu: the open menu is the inventory unless another is opened */
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    /** xCloak, yCloak, zCloak: where the cape trails */
    public double f_36102_, f_36103_, f_36104_;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.f_36095_ = new InventoryMenu(this);
        this.f_36096_ = f_36095_;
        m_21051_(Attributes.f_22281_).m_22100_(1.0);
        m_21051_(Attributes.f_22279_).m_22100_(0.1);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getCompound("Inventory"));
    }

    // --- identity and mode ---

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }
    public String getScoreboardName() { return name; }

    /** isCreative */
    public boolean m_7500_() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }
    /** isSpectator */
    @Override
    public boolean m_5833_() { return spectator; }
    public void setSpectator(boolean spectator) { this.spectator = spectator; }

    @Override
    public SoundSource m_5720_() { return SoundSource.PLAYERS; }

    // --- inventory, equipment, food, cooldowns ---

    public Inventory m_150109_() { return inventory; }
    public Inventory getInventory() { return m_150109_(); }

    public ItemCooldowns m_36335_() { return cooldowns; }
    public ItemCooldowns getCooldowns() { return m_36335_(); }

    public FoodData m_36324_() { return foodData; }

    /** Hands and armor are inventory slots: main hand = selected hotbar slot. */
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /**
     * drop: throws the stack from the eyes as an item entity added to the level (40 ticks before it
     * can be picked up). Null for an empty stack.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        entity.m_32060_();
        entity.m_20256_(m_20154_().m_82490_(0.3));
        m_9236_().m_7967_(entity);
        return entity;
    }
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return m_36176_(stack, includeThrowerName); }

    @Override
    protected void dropAllDeathLoot(DamageSource source, List<ItemEntity> drops) {
        for (ItemStack stack : inventory.removeAll()) drops.add(makeDrop(stack));
    }

    // --- combat ---

    /**
     * attack: posts AttackEntityEvent (cancel stops), then hurts a living target with a player
     * attack worth the attack damage attribute, and lets the held item react (hurtEnemy).
     */
    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        float damage = (float) m_21133_(Attributes.f_22281_);
        if (target.m_6469_(m_269291_().m_269075_(this), damage) && target instanceof LivingEntity living) {
            ItemStack held = m_21205_();
            if (!held.m_41619_()) held.m_41720_().hurtEnemy(held, living, this);
        }
    }

    /**
     * interactOn: a right click on an entity. A living target lets the stack in hand react
     * (interactLivingEntity); a used-up stack leaves the hand empty.
     */
    public InteractionResult m_36157_(Entity target, InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || !(target instanceof LivingEntity living)) return InteractionResult.PASS;
        InteractionResult result = stack.m_41720_().m_6880_(stack, this, living, hand);
        if (stack.m_41619_()) m_21008_(hand, ItemStack.f_41583_);
        return result;
    }
    public InteractionResult interactOn(Entity target, InteractionHand hand) { return m_36157_(target, hand); }

    /** A blocked hit from an attacker holding an axe disables the shield. */
    @Override
    protected void blockUsingShield(LivingEntity attacker) {
        ResourceLocation id = attacker.m_21205_().m_41619_() ? null : ForgeRegistries.ITEMS.getKey(attacker.m_21205_().m_41720_());
        if (id != null && id.getPath().endsWith("_axe")) disableShield(true);
    }

    /** disableShield: the shield in use goes on a 100-tick cooldown and is lowered. */
    public void disableShield(boolean becauseOfAxe) {
        ItemStack shield = m_21211_();
        if (shield.m_41619_()) return;
        cooldowns.m_41524_(shield.m_41720_(), 100);
        m_5810_();
    }

    // --- messages and sounds ---

    /** displayClientMessage: shown to this player; a ServerPlayer records and prints it. */
    public void m_5661_(Component message, boolean actionBar) {}

    /** playNotifySound: a sound heard by this player, played at its position. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, source, volume, pitch);
    }

    // --- movement flags ---

    /** setSprinting */
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isSprinting() { return sprinting; }
    /** setShiftKeyDown */
    public void m_20260_(boolean down) { this.shiftKeyDown = down; }
    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }
    /** setSwimming */
    public void m_20282_(boolean swimming) { this.swimming = swimming; }

    /**
     * findRespawnPositionAndUseSpawnBlock: where a player respawning at the given point stands, at
     * the centre of that block; empty without a point, or when the block above it is not free.
     */
    public static Optional<Vec3> m_36130_(ServerLevel level, BlockPos pos, float angle, boolean forced, boolean keepInventory) {
        if (pos == null || !level.m_8055_(pos.m_7494_()).m_60795_()) return Optional.empty();
        return Optional.of(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5));
    }

    // --- ticking ---

    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        cooldowns.tick();
        inventory.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
