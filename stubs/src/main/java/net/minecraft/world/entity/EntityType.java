// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: holds only the members this mod calls.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** LIGHTNING_BOLT; the mod reads it under both names. */
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0.0F, 0.0F);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = f_20465_;
    public static final EntityType<Player> PLAYER = register("player", null, MobCategory.MISC, 0.6F, 1.8F);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, MobCategory.MISC, 0.5F, 1.975F);
    /**
     * The factory builds AbstractArrow itself; in Minecraft AbstractArrow is abstract and ARROW
     * makes Arrow, its subclass.
     */
    public static final EntityType<AbstractArrow> ARROW = register("arrow", AbstractArrow::new, MobCategory.MISC, 0.5F, 0.5F);
    public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16.0F, 8.0F);
    public static final EntityType<WitherBoss> WITHER = register("wither", WitherBoss::new, MobCategory.MONSTER, 0.9F, 3.5F);
    public static final EntityType<Warden> WARDEN = register("warden", Warden::new, MobCategory.MONSTER, 0.9F, 2.9F);
    /** A plain hostile mob and a plain animal, for worlds that need one. */
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Animal> COW = register("cow", Animal::new, MobCategory.CREATURE, 0.9F, 1.4F);

    static {
        TagKey.bind(TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_, ResourceLocation.fromNamespaceAndPath("forge", "bosses")),
                ENDER_DRAGON, WITHER);
    }

    private final ResourceLocation id;
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final MobCategory category;
    private final float width, height;

    public EntityType(ResourceLocation id, BiFunction<EntityType<T>, Level, T> factory, MobCategory category, float width, float height) {
        this.id = id;
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory,
                                                             MobCategory category, float width, float height) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", name);
        EntityType<T> type = new EntityType<>(id, factory, category, width, height);
        ForgeRegistries.ENTITY_TYPES.register(id, type);
        return type;
    }

    /** create: a new entity of this type in the level, or null when the type cannot be made this way. */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }
    public T create(Level level) { return m_20615_(level); }

    public MobCategory m_20674_() { return category; }

    /** is(tag) */
    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tag.contains(this); }

    public Component m_20676_() { return Component.m_237115_("entity." + id.getNamespace() + "." + id.getPath()); }

    public float getWidth() { return width; }
    public float getHeight() { return height; }

    @Override
    public String toString() { return id.toString(); }
}
