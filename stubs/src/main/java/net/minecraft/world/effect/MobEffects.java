// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: holds only the members this mod calls.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The vanilla effects, each registered under its minecraft: id. The mod names some by SRG field and
 * reaches others by id through ForgeRegistries.MOB_EFFECTS (config lists); those carry their usual
 * upper-case names here.
 */
public class MobEffects {
    /** BAD_OMEN */
    public static final MobEffect f_19594_ = register("bad_omen", MobEffectCategory.NEUTRAL, 0x0b6138);
    /** DIG_SLOWDOWN */
    public static final MobEffect f_19599_ = register("mining_fatigue", MobEffectCategory.HARMFUL, 0x4a4217);
    /** DAMAGE_BOOST */
    public static final MobEffect f_19600_ = register("strength", MobEffectCategory.BENEFICIAL, 0x932423);
    /** CONFUSION */
    public static final MobEffect f_19604_ = register("nausea", MobEffectCategory.HARMFUL, 0x551d4a);
    /** BLINDNESS */
    public static final MobEffect f_19610_ = register("blindness", MobEffectCategory.HARMFUL, 0x1f1f23);
    /** WEAKNESS */
    public static final MobEffect f_19613_ = register("weakness", MobEffectCategory.HARMFUL, 0x484d48);
    /** GLOWING */
    public static final MobEffect f_19619_ = register("glowing", MobEffectCategory.NEUTRAL, 0x94a061);
    /** DARKNESS */
    public static final MobEffect f_216964_ = register("darkness", MobEffectCategory.HARMFUL, 0x292721);
    /**
     * Only the effects declared here are registered; Minecraft also registers others, such as
     * instant_health and instant_damage, so a config list naming one of those finds no effect
     * under that id in this stub.
     */
    public static final MobEffect MOVEMENT_SPEED = register("speed", MobEffectCategory.BENEFICIAL, 0x7cafc6);
    public static final MobEffect MOVEMENT_SLOWDOWN = register("slowness", MobEffectCategory.HARMFUL, 0x5a6c81);
    public static final MobEffect DIG_SPEED = register("haste", MobEffectCategory.BENEFICIAL, 0xd9c043);
    public static final MobEffect JUMP = register("jump_boost", MobEffectCategory.BENEFICIAL, 0x22ff4c);
    public static final MobEffect REGENERATION = register("regeneration", MobEffectCategory.BENEFICIAL, 0xcd5cab);
    public static final MobEffect DAMAGE_RESISTANCE = register("resistance", MobEffectCategory.BENEFICIAL, 0x99453a);
    public static final MobEffect FIRE_RESISTANCE = register("fire_resistance", MobEffectCategory.BENEFICIAL, 0xe49a3a);
    public static final MobEffect WATER_BREATHING = register("water_breathing", MobEffectCategory.BENEFICIAL, 0x2e5299);
    public static final MobEffect INVISIBILITY = register("invisibility", MobEffectCategory.BENEFICIAL, 0x7f8392);
    public static final MobEffect NIGHT_VISION = register("night_vision", MobEffectCategory.BENEFICIAL, 0x1f1fa1);
    public static final MobEffect HUNGER = register("hunger", MobEffectCategory.HARMFUL, 0x587653);
    public static final MobEffect POISON = register("poison", MobEffectCategory.HARMFUL, 0x4e9331);
    public static final MobEffect WITHER = register("wither", MobEffectCategory.HARMFUL, 0x352a27);
    public static final MobEffect HEALTH_BOOST = register("health_boost", MobEffectCategory.BENEFICIAL, 0xf87d23);
    public static final MobEffect ABSORPTION = register("absorption", MobEffectCategory.BENEFICIAL, 0x2552a5);
    public static final MobEffect SATURATION = register("saturation", MobEffectCategory.BENEFICIAL, 0xf82423);
    public static final MobEffect LEVITATION = register("levitation", MobEffectCategory.HARMFUL, 0xceffff);
    public static final MobEffect LUCK = register("luck", MobEffectCategory.BENEFICIAL, 0x339900);
    public static final MobEffect UNLUCK = register("unluck", MobEffectCategory.HARMFUL, 0xc0a44d);
    public static final MobEffect SLOW_FALLING = register("slow_falling", MobEffectCategory.BENEFICIAL, 0xf3cfb9);
    public static final MobEffect CONDUIT_POWER = register("conduit_power", MobEffectCategory.BENEFICIAL, 0x1dc2d1);
    public static final MobEffect DOLPHINS_GRACE = register("dolphins_grace", MobEffectCategory.BENEFICIAL, 0x88a3be);
    public static final MobEffect HERO_OF_THE_VILLAGE = register("hero_of_the_village", MobEffectCategory.BENEFICIAL, 0x44ff44);

    private static MobEffect register(String name, MobEffectCategory category, int color) {
        MobEffect effect = new MobEffect(category, color);
        ForgeRegistries.MOB_EFFECTS.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), effect);
        return effect;
    }
}
