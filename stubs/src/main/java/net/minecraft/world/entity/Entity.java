// Stand-in for Minecraft's net.minecraft.world.entity.Entity: holds only the members this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityHolder;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class Entity implements ICapabilityProvider {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float xRot, yRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private CompoundTag persistentData;
    private Component customName;
    private boolean removed;
    private boolean onFire, inLava, underWater;
    private int ticksFrozen;
    private boolean noGravity;
    private final RandomSource random = RandomSource.m_216327_();

    /** tickCount */
    public int f_19797_;
    /** invulnerableTime: hurt ticks left during which weaker hits are ignored */
    public int f_19802_;
    /** fallDistance */
    public float f_19789_;
    /** collision and motion flags the mod sets directly */
    public boolean f_19862_, f_19863_, f_19864_, f_19812_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        capabilities.gather(Entity.class, this);
    }

    // --- capabilities (Forge): attached through AttachCapabilitiesEvent<Entity> when the entity is made ---
    private final CapabilityHolder capabilities = new CapabilityHolder();

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return capabilities.getCapability(cap, side);
    }

    public void reviveCaps() { capabilities.revive(); }
    public void invalidateCaps() { capabilities.invalidate(); }

    // --- level, identity, name ---
    public Level m_9236_() { return level; }
    public Level level() { return m_9236_(); }
    /** Moves the entity to another level (teleports across dimensions). */
    protected void setLevel(Level level) { this.level = level; }

    public EntityType<?> m_6095_() { return type; }
    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return m_20148_(); }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    public Component m_7755_() {
        return customName != null ? customName : type.m_20676_();
    }
    /**
     * Returns the bare name here; Minecraft's getDisplayName also applies the team's formatting
     * and adds a hover event and the UUID as insertion text.
     */
    public Component m_5446_() { return m_7755_(); }
    public boolean m_8077_() { return customName != null; }
    public Component m_7770_() { return customName; }
    public void m_6593_(Component name) { this.customName = name; }

    public boolean m_7306_(Entity other) { return this == other; }
    public boolean m_7307_(Entity other) { return false; }

    /** Forge's persistent data tag, saved with the entity under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public RandomSource m_217043_() { return random; }
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }
    public DamageSources m_269291_() { return m_9236_().m_269111_(); }

    // --- position, rotation, motion ---
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double getX() { return m_20185_(); }
    public double getY() { return m_20186_(); }
    public double getZ() { return m_20189_(); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
    public BlockPos blockPosition() { return m_20183_(); }

    /** setPos */
    public void m_6027_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public void moveTo(double x, double y, double z) { m_6027_(x, y, z); }
    public void m_146884_(Vec3 pos) { m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    /** teleportTo */
    public void m_6021_(double x, double y, double z) { m_6027_(x, y, z); }

    public float m_146909_() { return xRot; }
    public float m_146908_() { return yRot; }
    public float getXRot() { return m_146909_(); }
    public float getYRot() { return m_146908_(); }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }

    public float m_20192_() { return type.getHeight() * 0.85F; }
    /** getEyeY */
    public double m_20188_() { return y + m_20192_(); }
    /**
     * The partial tick is ignored and the current position used; Minecraft interpolates between
     * the previous and current position by it.
     */
    public Vec3 m_20299_(float partialTicks) { return new Vec3(x, y + m_20192_(), z); }

    /** The unit vector the entity looks along, from its pitch and yaw in degrees. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cos = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cos, -Math.sin(pitch), Math.cos(yaw) * cos);
    }

    public AABB m_20191_() {
        double hw = type.getWidth() / 2.0;
        return new AABB(x - hw, y, z - hw, x + hw, y + type.getHeight(), z + hw);
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    /** onGround: this stand-in has no terrain, so an entity counts as standing when not moving up or down. */
    public boolean m_20096_() { return deltaMovement.f_82480_ == 0.0; }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20068_() { return noGravity; }

    /** move: shifts the position by the given offset (no collision here). */
    public void m_6478_(MoverType type, Vec3 offset) {
        m_6027_(x + offset.f_82479_, y + offset.f_82480_, z + offset.f_82481_);
    }

    // --- state ---
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    /** discard */
    public void m_146870_() { removed = true; }
    public void m_6074_() { m_146870_(); }
    public void kill() { m_6074_(); }

    public boolean m_6060_() { return onFire; }
    public void setOnFire(boolean onFire) { this.onFire = onFire; }
    public void m_20095_() { onFire = false; }
    /**
     * Nothing in this stub sets inLava, so this stays false; Minecraft updates it from the fluid
     * around the entity.
     */
    public boolean m_20077_() { return inLava; }
    public boolean m_5842_() { return underWater; }
    public void setUnderWater(boolean underWater) { this.underWater = underWater; }

    public int m_146888_() { return ticksFrozen; }
    public void m_146917_(int ticks) { this.ticksFrozen = ticks; }

    public boolean m_5833_() { return false; }

    /** Plain entities take no damage; LivingEntity overrides. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /**
     * Only counts tickCount up; Minecraft's tick runs baseTick, which also handles fire, fluids,
     * portals and falling out of the world.
     */
    public void tick() { f_19797_++; }

    // --- saving ---
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Position is saved under separate X, Y and Z keys; Minecraft writes a "Pos" list of three
        // doubles plus motion, rotation and more, so tags from real saves do not load into this
        // stub as they would in the game.
        tag.m_128362_("UUID", uuid);
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        if (persistentData != null) tag.put("ForgeData", persistentData.copy());
        tag.put("ForgeCaps", capabilities.serialize());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        m_6027_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.getCompound("ForgeData");
        if (tag.m_128441_("ForgeCaps")) capabilities.deserialize(tag.getCompound("ForgeCaps"));
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}
}
