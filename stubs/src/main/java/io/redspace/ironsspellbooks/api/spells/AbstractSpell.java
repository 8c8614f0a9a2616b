// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.spells.AbstractSpell: holds only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

/**
 * A spell: id, school, level range, rarity, mana cost per level, cast type, cast time and cooldown.
 * Subclasses give the effect in onCast. canBeCastedBy is a mixin target of the mod: its first boolean
 * local is the mana check (keep it the first boolean local, stored once).
 */
public abstract class AbstractSpell {
    private final ResourceLocation id;
    private final SchoolType school;
    private final CastType castType;
    private final SpellRarity minRarity;
    private final int minLevel;
    private final int maxLevel;
    private final int baseManaCost;
    private final int manaCostPerLevel;
    private final int castTime;
    private final int cooldown;

    /** castTime and cooldown are in ticks; the mana cost at level L is base + perLevel * (L - minLevel). */
    protected AbstractSpell(ResourceLocation id, SchoolType school, CastType castType, SpellRarity minRarity, int minLevel, int maxLevel,
                            int baseManaCost, int manaCostPerLevel, int castTime, int cooldown) {
        this.id = id;
        this.school = school;
        this.castType = castType;
        this.minRarity = minRarity;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.baseManaCost = baseManaCost;
        this.manaCostPerLevel = manaCostPerLevel;
        this.castTime = castTime;
        this.cooldown = cooldown;
    }

    public String getSpellId() {
        return id.toString();
    }

    /** Translation key of the spell's name: "spell.<namespace>.<name>". */
    public String getComponentId() {
        return "spell." + getSpellId().replace(':', '.');
    }

    public MutableComponent getDisplayName() {
        return Component.m_237115_(getComponentId());
    }

    public SchoolType getSchoolType() {
        return school;
    }

    public CastType getCastType() {
        return castType;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /** Rarity grows with the level, from the spell's lowest rarity at min level to LEGENDARY at max level. */
    public SpellRarity getRarity(int level) {
        int clamped = Math.max(minLevel, Math.min(level, maxLevel));
        double fraction = maxLevel > minLevel ? (double) (clamped - minLevel) / (maxLevel - minLevel) : 1.0;
        int steps = SpellRarity.LEGENDARY.ordinal() - minRarity.ordinal();
        return SpellRarity.values()[minRarity.ordinal() + (int) Math.round(fraction * steps)];
    }

    /** Mana for one cast (for continuous spells: mana per second). */
    public int getManaCost(int level) {
        return baseManaCost + manaCostPerLevel * (level - minLevel);
    }

    /** Cast time in ticks (0 for instant spells). */
    public int getCastTime(int level) {
        return castTime;
    }

    /** Cooldown in ticks. */
    public int getSpellCooldown() {
        return cooldown;
    }

    /** The level the caster really casts at: the given level, kept within the spell's range. */
    public int getLevelFor(int level, LivingEntity caster) {
        return Math.max(minLevel, Math.min(level, maxLevel));
    }

    /** True when the player may cast the spell now: the source needs no mana or the player has enough. */
    public boolean canBeCastedBy(int spellLevel, CastSource castSource, MagicData playerMagicData, Player player) {
        boolean hasEnoughMana = !castSource.consumesMana() || playerMagicData.getMana() >= getManaCost(spellLevel);
        if (!hasEnoughMana) {
            return false;
        }
        return true;
    }

    /**
     * Casts the spell for a player: checks canBeCastedBy, posts SpellPreCastEvent (cancel stops the cast),
     * posts SpellOnCastEvent (handlers may change the level and the mana cost), pays the mana when the source
     * consumes mana, then runs onCast. Returns whether the spell was cast.
     */
    public boolean attemptCast(Level level, int spellLevel, Player player, CastSource castSource) {
        MagicData magicData = MagicData.getPlayerMagicData(player);
        if (!canBeCastedBy(spellLevel, castSource, magicData, player)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new SpellPreCastEvent(player, getSpellId(), spellLevel, school, castSource))) {
            return false;
        }
        SpellOnCastEvent onCast = new SpellOnCastEvent(player, getSpellId(), spellLevel, getManaCost(spellLevel), school, castSource);
        MinecraftForge.EVENT_BUS.post(onCast);
        if (castSource.consumesMana()) {
            magicData.setMana(Math.max(0, magicData.getMana() - onCast.getManaCost()));
        }
        onCast(level, onCast.getSpellLevel(), player, castSource, magicData);
        return true;
    }

    /** The spell's effect; does nothing by default. */
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
    }

    @Override
    public String toString() {
        return getSpellId();
    }
}
